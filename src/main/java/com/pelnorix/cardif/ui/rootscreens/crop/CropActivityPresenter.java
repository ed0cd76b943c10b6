/*
 * Relays CropActivity's Result to the bus. Its inherited fields, bus among them, are injected from
 * the app component in the constructor, before finish can be called.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

/**
 * Hands the crop result to whoever listens on the bus (the settings screen).
 */
@InjectViewState
public class CropActivityPresenter extends BasePresenter<CropView> {

    public CropActivityPresenter() {
        super();
        App.component().inject(this);
    }

    public void finish(CropActivity.Result result) {
        bus.post(result);
    }
}
