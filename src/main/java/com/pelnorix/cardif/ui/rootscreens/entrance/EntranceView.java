package com.pelnorix.cardif.ui.rootscreens.entrance;

import com.arellomobile.mvp.MvpView;

/**
 * The entrance host shows no state of its own; its screens are driven through the router.
 */
public interface EntranceView extends MvpView {
}
