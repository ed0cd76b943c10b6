/*
 * Screen asking the user to accept the OBD agreement: its button forwards to
 * AgreementObdPresenter, which drives the view methods below in order. A start call shows the
 * smoke overlay and a finish call hides it. Then either a success call asks the presenter to post
 * the agreed event, or a failure call opens a cancelable error dialog whose cancel routes back
 * through the presenter to hideError.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

public class AgreementObdFragment extends BaseFragment implements AgreementObdView {

    /**
     * Overlay shown while the request runs; ButterKnife sets it in onCreateView, so it is usable
     * only after that.
     */
    @BindView(R.id.smoke_view) View smoke;

    @InjectPresenter
    AgreementObdPresenter presenter;

    /**
     * Null until the first failure; afterwards holds the most recent dialog so hideError can
     * cancel it.
     */
    AlertDialog errorDialog;

    public static AgreementObdFragment instance() {
        return new AgreementObdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement_obd, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.agreement_view_button) void clickModel(){
        presenter.clickAgreed();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // View
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void startSetUserObdAgreement() {
        toggleSmokeVisibility(true);
    }

    @Override
    public void finishSetUserObdAgreement() {
        toggleSmokeVisibility(false);
    }

    private void toggleSmokeVisibility(boolean show) {
        smoke.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void failedSetUserObdAgreement(String error) {
        // Cancelling goes back through the presenter so hideError is recorded in the view state as
        // well, not only done on this fragment.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(error)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideError() {
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.cancel();
    }

    @Override
    public void successfulSetUserObdAgreement() {
        // The presenter owns the bus, so the view only relays the success signal and the presenter
        // posts the event.
        presenter.createAgreedEvent();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MVP
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }
}
