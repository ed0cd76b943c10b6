/*
 * Creates the app's single AppComponent in onCreate and exposes it statically.
 */
package com.pelnorix.cardif;

import android.app.Application;

/**
 * The Application: builds the one AppComponent of the process, which every screen, presenter and
 * service reaches through component().
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so component() must not be called before the Application is
     * created.
     */
    private static AppComponent component;

    public static AppComponent component() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = AppComponent.Initializer.init(this);
        // Injected right after init so that the App's own injected fields are set.
        component.inject(this);
    }
}
