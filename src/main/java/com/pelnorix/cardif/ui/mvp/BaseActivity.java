/*
 * Hosts a screen's presenters and navigation. onCreate reads extras, then the subclass builds its
 * component from App.component(), which must also fill navigatorHolder, and only then does the
 * Moxy delegate create presenters. The delegate attaches on start and resume and detaches on save
 * and stop; presenters end only when the activity finishes. The navigator is held from
 * onResumeFragments until onPause.
 */
package com.pelnorix.cardif.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.arellomobile.mvp.MvpDelegate;
import com.arellomobile.mvp.MvpView;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.AppComponent;

import javax.inject.Inject;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the Moxy activities: reads the intent extras and builds the activity's component before
 * the presenters are created, drives the Moxy delegate through the lifecycle, and sets its
 * navigator on the NavigatorHolder while it is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Inject protected NavigatorHolder navigatorHolder;

    private MvpDelegate<? extends BaseActivity> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenters are made in the delegate's onCreate, and some take these params.
        if (getIntent() != null && getIntent().getExtras() != null) {
            onExtractParams(getIntent().getExtras());
        }
        // Runs before super.onCreate, so injected fields are set before any fragment is restored
        // and before the delegate creates presenters.
        onCreateComponent(App.component());
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    protected void onExtractParams(@NonNull Bundle params) {
    }

    protected abstract void onCreateComponent(AppComponent component);

    protected abstract Navigator navigator();

    protected abstract BasePresenter<? extends MvpView> presenter();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching again here reattaches a view detached in onSaveInstanceState when the activity
        // resumes without passing through onStart.
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Set here rather than in onResume, once the fragments have resumed as well.
        navigatorHolder.setNavigator(navigator());
    }

    @Override
    protected void onPause() {
        navigatorHolder.removeNavigator();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        // Detaching right after saving keeps view commands from reaching a view whose state is
        // already saved.
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        // A configuration change destroys the view only; the presenters survive for the new
        // instance.
        if (isFinishing()) {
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
