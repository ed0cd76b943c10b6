package com.pelnorix.cardif.ui.rootscreens.crop;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * The crop screen draws the photo itself; its presenter only reports the result.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CropView extends MvpView {

}
