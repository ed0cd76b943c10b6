/*
 * Shows one text view whose string resource ManualPresenter picks. Moxy fills presenter,
 * ButterKnife binds text after inflation, and showManual writes the chosen text.
 */
package com.pelnorix.cardif.ui.screens.manual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

/**
 * Help screen with the manual of the app.
 */
public class ManualFragment extends BaseFragment implements ManualView {
    /**
     * The fragment takes no arguments, so there is nothing to restore from a Bundle.
     */
    public static ManualFragment instance() {
        return new ManualFragment();
    }

    @InjectPresenter ManualPresenter presenter;
    @BindView(R.id.manual_view_text) TextView text;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual, container, false);
        // text stays null until this runs, so showManual must not reach the fragment before it.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Hands the injected presenter to BaseFragment.
     */
    @Override protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override public void showManual(int textResource) {
        // setText with an int resolves the resource id through the fragment's resources.
        text.setText(textResource);
    }
}
