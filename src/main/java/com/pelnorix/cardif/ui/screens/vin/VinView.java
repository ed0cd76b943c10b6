/*
 * Lists the calls the generated view state records and forwards to views. The strategy annotations
 * decide whether each call is kept for replay onto views that attach later.
 */
package com.pelnorix.cardif.ui.screens.vin;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Brand;
import com.pelnorix.cardif.ui.models.Model;

import java.util.List;

/**
 * Default for every method without its own annotation: only the latest call per method stays
 * queued, at the end.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface VinView extends MvpView {
    void startLoading();
    void finishLoading();
    void failedSetupVin(String message);
    void hideFormError();
    void showFormError(Integer vin, Integer brand, Integer model);
    void hideError();
    /**
     * Overrides the default: delivered only to views attached at the time and never replayed.
     */
    @StateStrategyType(SkipStrategy.class) void successfulSetupVin();
    void onClickSetupVin();
    void showSelectBrandDialog(List<Brand> brands, int selectedBrandPosition);
    void showSelectModelDialog(List<Model> models, int selectedModelPosition);
    void clearModel();
    void hideBrandModelDialog();
    void updateBrand(String brand);
    void updateModel(String model);
}
