/*
 * Injection targets and exposed dependencies shared by the app component. It merges the preference
 * and UI dependency interfaces and adds member injection for three classes.
 */
package com.pelnorix.cardif;

import com.pelnorix.cardif.data.preferences.SharePreferenceDependencies;
import com.pelnorix.cardif.firebase.CardifMessagingService;
import com.pelnorix.cardif.ui.UiDependencies;
import com.pelnorix.cardif.ui.screens.mycar.MyCarFragment;

public interface CommonDependencies extends
        SharePreferenceDependencies,
        UiDependencies {
    void inject(CardifMessagingService service);

    void inject(MyCarFragment fragment);

    void inject(App app);
}
