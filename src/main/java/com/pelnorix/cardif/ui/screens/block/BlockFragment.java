/*
 * Shows the update-required screen. instance builds a fragment with no arguments, Moxy fills
 * presenter through its binder, onCreateView inflates fragment_block, and presenter() hands that
 * presenter to BaseFragment.
 */
package com.pelnorix.cardif.ui.screens.block;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

/**
 * Tells the user that the app must be updated before it can be used again.
 */
public class BlockFragment extends BaseFragment implements BlockView {
    public static BlockFragment instance() {
        return new BlockFragment();
    }

    /**
     * Filled by Moxy before presenter() can return non-null. It is package-visible so the binder
     * in this package can write it.
     */
    @InjectPresenter BlockPresenter presenter;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block, container, false);
    }

    @Override protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }
}
