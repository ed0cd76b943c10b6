/*
 * Holds the VIN form's state: brand and model lists fetched once and cached, plus the current
 * picks. clickBrand and clickModel load or reuse a list and ask the view for a dialog; selectBrand
 * and selectModel take the dialog's index into that same list. setupVin checks the three fields
 * and sends the VIN with the brand and model ids. On success the view calls openMainScreen back.
 * Every request failure goes through failed to the same error dialog.
 */
package com.pelnorix.cardif.ui.screens.vin;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.Brand;
import com.pelnorix.cardif.ui.models.Model;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.SetDeviceIdEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * VIN entry: the manufacturer and then the model are picked from the server's lists, then the VIN
 * is sent with them. Once it is set, the main screen opens its first screen and the tracking SDK
 * is set up for the device.
 */
@InjectViewState
public class VinPresenter extends BasePresenter<VinView> {

    @Inject DataService dataService;

    /**
     * Null until the first successful load, so a failed load is retried on the next click.
     */
    private List<Brand> brands;
    private List<Model> models;
    private Brand selectedBrand;
    private Model selectedModel;

    public VinPresenter() {
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.VIN;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openVin();
    }

    void clickBrand() {
        if (brands != null) {
            // indexOf uses equals and gives -1 when nothing is picked, or the pick is missing from
            // the list, which leaves the dialog with no row checked.
            getViewState().showSelectBrandDialog(brands, brands.indexOf(selectedBrand));
            return;
        }
        getViewState().startLoading();
        unsubscribeOnDestroy(dataService.loadBrands()
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                    brands = result;
                    getViewState().finishLoading();
                    getViewState().showSelectBrandDialog(brands, -1);
                }, this::failed));
    }

    void selectBrand(int position) {
        getViewState().hideBrandModelDialog();
        // position is the dialog's row, which indexes the same brands list the dialog showed.
        Brand brand = brands.get(position);
        // Picking the same brand again keeps the chosen model.
        if (brand.equals(selectedBrand)) {
            return;
        }
        selectedBrand = brand;
        getViewState().updateBrand(brand.name);
        // The models belong to the brand, so a new brand drops the model picked before.
        models = null;
        selectedModel = null;
        getViewState().clearModel();
    }

    void clickModel() {
        if (selectedBrand == null) {
            // Without a brand there is no model list to load, so the brand field is flagged
            // instead.
            getViewState().showFormError(null, R.string.login_error_empty_field, null);
            return;
        }
        if (models != null) {
            getViewState().showSelectModelDialog(models, models.indexOf(selectedModel));
            return;
        }
        getViewState().startLoading();
        unsubscribeOnDestroy(dataService.loadModels(selectedBrand.id)
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                    models = result;
                    getViewState().finishLoading();
                    getViewState().showSelectModelDialog(models, -1);
                }, this::failed));
    }

    void selectModel(int position) {
        getViewState().hideBrandModelDialog();
        // Unlike selectBrand, picking the same model again just sets it again.
        selectedModel = models.get(position);
        getViewState().updateModel(selectedModel.name);
    }

    void cancelBrandModelDialog() {
        getViewState().hideBrandModelDialog();
    }

    void setupVin(String vin) {
        getViewState().hideFormError();
        // All three checks run before returning, so every empty field is flagged at once. Example:
        // an empty VIN with a brand but no model gives login_error_empty_field for the VIN and the
        // model, and null for the brand.
        Integer vinError = TextUtils.isEmpty(vin) ? R.string.login_error_empty_field : null;
        Integer brandError = selectedBrand == null ? R.string.login_error_empty_field : null;
        Integer modelError = selectedModel == null ? R.string.login_error_empty_field : null;
        if (vinError != null || brandError != null || modelError != null) {
            getViewState().showFormError(vinError, brandError, modelError);
            return;
        }

        getViewState().startLoading();
        unsubscribeOnDestroy(dataService.setupVin(vin, selectedBrand.id, selectedModel.id)
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                    getViewState().finishLoading();
                    getViewState().successfulSetupVin();
                }, this::failed));
    }

    /**
     * With the VIN stored, the drawer opens the first screen and enables its menu, and tracking is
     * set up for the device.
     */
    void openMainScreen() {
        bus.post(new SetDeviceIdEvent());
        bus.post(UserStatus.UNBLOCKED);
    }

    /**
     * Shared by the brand, model and VIN requests; the dialog shows the exception's message, which
     * may be null.
     */
    private void failed(Throwable error) {
        getViewState().finishLoading();
        getViewState().failedSetupVin(error.getMessage());
    }

    void onErrorCancel() {
        getViewState().hideError();
    }
}
