/*
 * Form screen for entering a VIN and choosing a brand and model. Clicks and the typed VIN go to
 * VinPresenter, which answers through the VinView callbacks implemented here. The presenter
 * arrives through VinFragment$$PresentersBinder and the views through ButterKnife in onCreateView,
 * so no callback may touch a view before that. Loading shows as the smoke overlay, form errors
 * appear on the TextInputLayouts, and failures open an AlertDialog kept in errorDialog. The brand
 * and model lists share listDialog, and at most one of them is open.
 */
package com.pelnorix.cardif.ui.screens.vin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.EditTextUtils;
import com.pelnorix.cardif.ui.models.Brand;
import com.pelnorix.cardif.ui.models.Model;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.util.List;

/**
 * VIN screen: the VIN, and the manufacturer and model picked from lists.
 */
public class VinFragment extends BaseFragment implements VinView {
    public static VinFragment instance() {
        return new VinFragment();
    }

    @InjectPresenter VinPresenter presenter;
    @BindView(R.id.vin_number_till) TextInputLayout vinTill;
    @BindView(R.id.vin_number) AppCompatEditText vin;
    @BindView(R.id.vin_brand_till) TextInputLayout brandTill;
    @BindView(R.id.vin_brand) AppCompatEditText brand;
    @BindView(R.id.vin_model_till) TextInputLayout modelTill;
    @BindView(R.id.vin_model) AppCompatEditText model;
    @BindView(R.id.smoke_view) View smoke;
    /**
     * Kept so hideError can cancel the dialog later.
     */
    private AlertDialog errorDialog;
    /**
     * The one open list dialog, or null; each new list dialog replaces it.
     */
    private AlertDialog listDialog;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vin, container, false);
        // Fills the @BindView fields and click handlers through VinFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @OnClick(R.id.vin_brand) void onClickBrand() {
        presenter.clickBrand();
    }

    @OnClick(R.id.vin_model) void onClickModel() {
        presenter.clickModel();
    }

    @Override @OnClick(R.id.vin_button) public void onClickSetupVin() {
        // The raw text goes to the presenter, which does the empty check.
        presenter.setupVin(vin.getText().toString());
    }

    @Override public void startLoading() {
        smoke.setVisibility(View.VISIBLE);
    }

    @Override public void finishLoading() {
        smoke.setVisibility(View.GONE);
    }

    @Override public void failedSetupVin(String message) {
        // Cancelling runs presenter.onErrorCancel, which answers with hideError on this view.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override public void hideFormError() {
        vinTill.setError(null);
        brandTill.setError(null);
        modelTill.setError(null);
    }

    /**
     * The presenter passes null for a field that has no error, and a string resource id for one
     * that has.
     */
    @Override public void showFormError(Integer vinError, Integer brandError, Integer modelError) {
        EditTextUtils.showError(vinTill, vinError, getContext());
        EditTextUtils.showError(brandTill, brandError, getContext());
        EditTextUtils.showError(modelTill, modelError, getContext());
    }

    @Override public void hideError() {
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.cancel();
    }

    @Override public void successfulSetupVin() {
        // Finishing is left to the presenter, which posts the events that open the main screen.
        presenter.openMainScreen();
    }

    @Override public void showSelectBrandDialog(List<Brand> brands, int selectedBrandPosition) {
        // Closing any open list first keeps listDialog pointing at the only dialog on screen.
        hideBrandModelDialog();
        // ArrayAdapter shows each Brand's toString as a row, and a checked position of -1 leaves
        // no row checked. A tap passes the row index back, which matches the presenter's list
        // because that same list is shown.
        listDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.vin_brand_hint)
                .setSingleChoiceItems(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, brands),
                        selectedBrandPosition, (dialog, which) -> presenter.selectBrand(which))
                .setOnCancelListener(dialog -> presenter.cancelBrandModelDialog())
                .show();
    }

    @Override public void showSelectModelDialog(List<Model> models, int selectedModelPosition) {
        hideBrandModelDialog();
        // Works like the brand dialog, with the presenter's model list.
        listDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.vin_model_hint)
                .setSingleChoiceItems(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, models),
                        selectedModelPosition, (dialog, which) -> presenter.selectModel(which))
                .setOnCancelListener(dialog -> presenter.cancelBrandModelDialog())
                .show();
    }

    @Override public void clearModel() {
        model.setText(null);
    }

    @Override public void hideBrandModelDialog() {
        if (listDialog != null && listDialog.isShowing()) listDialog.dismiss();
        // Cleared after dismissing, so a repeated call or a later check finds no dialog.
        listDialog = null;
    }

    @Override public void updateBrand(String name) {
        brand.setText(name);
    }

    @Override public void updateModel(String name) {
        model.setText(name);
    }
}
