/*
 * Drives the Moxy delegate for fragments: created in onCreate, attached on start and resume,
 * detached on save, stop and view destruction. isStateSaved records whether state was saved since
 * the last start; onDestroy weighs it with the finishing activity and any removing parent to
 * decide whether the presenters end.
 */
package com.pelnorix.cardif.ui.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;
import com.arellomobile.mvp.MvpView;

/**
 * Base of the Moxy fragments: drives the Moxy delegate through the fragment lifecycle, so the
 * presenters outlive view re-creation and end when the fragment is removed for good.
 */
public abstract class BaseFragment extends Fragment {
    private boolean isStateSaved;
    private MvpDelegate<? extends BaseFragment> mvpDelegate;

    protected abstract BasePresenter<? extends MvpView> presenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        isStateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is finishing, so everything in it goes and the presenters end at once.
        if (getActivity() != null && getActivity().isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }
        // Saved for a re-creation: the presenters stay for the new instance.
        if (isStateSaved) {
            isStateSaved = false;
            return;
        }
        // Climbs the parent chain, stopping at the first parent that is removing or at the top;
        // e.g. a child of a removing parent has isRemoving() false and parent.isRemoving() true,
        // so the presenters end.
        boolean anyParentIsRemoving = false;
        Fragment parent = getParentFragment();
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving();
            parent = parent.getParentFragment();
        }
        // Neither this fragment nor any parent is being removed: the delegate is left alive.
        if (isRemoving() || anyParentIsRemoving) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }
}
