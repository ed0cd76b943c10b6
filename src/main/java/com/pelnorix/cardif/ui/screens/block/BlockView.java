package com.pelnorix.cardif.ui.screens.block;

import com.arellomobile.mvp.MvpView;

/**
 * The block screen only tells the user to update the app; it has no states.
 */
public interface BlockView extends MvpView {
}
