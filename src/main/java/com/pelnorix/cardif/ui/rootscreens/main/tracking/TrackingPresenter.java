/*
 * Decides whether the tracking SDK should be on and, if runtime permissions are still missing,
 * requests them before handing the device ID and enable flag to Tracking. The first view attach
 * and every SetDeviceIdEvent go through setDeviceId, which goes on only when VIN and device UID
 * are both set. AgreedEvent and a DEVICE_TELEMATICS UserStatus event go straight to
 * checkPermissions. The presenter registers with the Otto bus in its constructor and unregisters
 * in onDestroy, where it also drops the pending permission subscription; a denied request is sent
 * to the view as showSettingsPermissionsScreen.
 */
package com.pelnorix.cardif.ui.rootscreens.main.tracking;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.pelnorix.android.sdk.Tracking;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import javax.inject.Inject;

import rx.Subscription;

@InjectViewState
public class TrackingPresenter extends MvpPresenter<TrackingView> {
    private final RxPermissions permissions;
    /**
     * Holds the latest permission request; each request made in checkPermissions overwrites it,
     * and onDestroy unsubscribes whichever one it holds last.
     */
    private Subscription subscription;

    @Inject
    Bus bus;

    @Inject
    ProfileService profile;

    @Inject
    Application application;

    public TrackingPresenter(RxPermissions permissions) {
        this.permissions = permissions;
        // Injection has to come before bus.register, because register reads the injected bus
        // field; from then on bus events can reach this presenter even before a view attaches.
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs the device-ID check once per presenter, on the first attach only, not on every
        // reattach.
        setDeviceId();
    }

    public void setDeviceId() {
        // VIN and device UID must both be non-empty, and TextUtils.isEmpty counts null as empty;
        // otherwise the values are only logged and the SDK is left untouched.
        if (!TextUtils.isEmpty(profile.getProfile().getVin()) &&
                !TextUtils.isEmpty(profile.getProfile().getDeviceUID())) {
            Log.d("TAG", "Profile vin: " + profile.getProfile().getVin() + " device id: " + profile.getProfile().getDeviceUID());
            //при загрузке приложения нужно проверить необходимость запрашивать разрешения и запросить их
            checkPermissions();
        } else {
            Log.d("TAG", "Profile vin: " + profile.getProfile().getVin() + " device id: " + profile.getProfile().getDeviceUID());
        }

    }

    private void checkPermissions() {
        // Worked cases for a DEVICE_TELEMATICS user: agreement null gives needAgreement true and
        // enableSdk true, agreement false gives true and true, agreement true gives false and
        // false. A MOBILE_TELEMATICS user gets enableSdk true whatever the agreement, and any
        // other status gets false. getUserStatus() must not be null, since equals is called on it.
        boolean enableSdk;
        //есть ли согласие на обработку данных
        boolean userAgreement = profile.getProfile().getUserObdAgreement() != null ? profile.getProfile().getUserObdAgreement() : false;
        //нужно ли получить соглашение
        boolean needAgreement = profile.getProfile().getUserObdAgreement() == null ? true : !userAgreement;
        //SDK включается для мобильной телематики, а для телематики устройства - пока требуется согласие
        enableSdk = profile.getUserStatus().equals(UserStatus.MOBILE_TELEMATICS) || (profile.getUserStatus().equals(UserStatus.DEVICE_TELEMATICS) && needAgreement) ? true : false;

        Log.d("TAG", "UserStatus: " + profile.getUserStatus() + " ");
        Log.d("TAG", "UserAgreement: " + profile.getProfile().getUserObdAgreement() + " ");
        Log.d("TAG", "NeedAgreement: " + needAgreement + " ");
        Log.d("TAG", "enable SDK: " + enableSdk + " ");

        //если нужно запросить разрешения 
        if (needPermissions()) {
            Log.d("TAG", "Need permissions");
            //значение разрешения нужно скопировать, чтобы работать из колбека запроса разрешений
            boolean enableSdkCopy = enableSdk;
            // RxPermissions emits one Boolean that is true only when all four permissions are
            // granted; the callback runs when the user answers, so the device UID is read from the
            // profile at that moment, not now. Errors are only printed.
            subscription = permissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(b -> {
                //если все разрешения даны, то разворачиваем SDK
                if (b) {
                    Log.d("TAG", "Init tra\u0441king");
                    //устанавливаем идентификатор устройства
                    Tracking.setDeviceID(application, profile.getProfile().getDeviceUID());
                    //разворачиваем SDK
                    Tracking.setEnableSdk(application, enableSdkCopy);
                // если не дали разрешения, предлагаем пользователю вручную дать их в настройках
                } else {
                    Log.d("TAG", "Show settings permission screen");
                    // Goes through the view state, so the command is queued and replayed even if
                    // no view is attached yet.
                    getViewState().showSettingsPermissionsScreen();
                }
            }, Throwable::printStackTrace);
        // если permissions не нужны -> инициализируем SDK
        } else {
            Log.d("TAG", "Permissions don't needed -> init tracking sdk");
            //устанавливаем идентификатор устройство
            Tracking.setDeviceID(application, profile.getProfile().getDeviceUID());
            //включаем или выключаем SDK
            Tracking.setEnableSdk(application, enableSdk);
        }

    }

    @Override
    public void onDestroy() {
        // Unregister first so no bus event can start a new permission request on a destroyed
        // presenter.
        bus.unregister(this);
        // Unsubscribing drops an unanswered permission request, so its callback will not touch
        // Tracking or the view.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    //перепроверка состояния SDK при согласии
    @Subscribe
    public void agreedOBD(AgreedEvent event) {
        // Skips the VIN and device UID check that setDeviceId does; the stored agreement then
        // decides enableSdk.
        checkPermissions();
    }

    //подписка для установки идентификатора устройства
    @Subscribe
    public void subscriber(SetDeviceIdEvent event) {
        Log.d("TAG", "Event SetDeviceIdEvent!!!");
        setDeviceId();
    }

    //подписка для установки идентификатора устройства для пользователей телематики устройства
    @Subscribe
    public void subscriberUserStatus(UserStatus userStatus) {
        Log.d("TAG", "Event UserStatus!!!");

        // Only DEVICE_TELEMATICS triggers a recheck; any other status is logged and ignored.
        if(UserStatus.DEVICE_TELEMATICS.equals(userStatus)){
            Log.d("TAG", "Subcriber UserStatus: " + profile.getUserStatus() + " ");
            checkPermissions();
        }

    }

    //нужны ли разрешения
    private boolean needPermissions() {
        // True if any one of the four permissions is not granted. These are the same four that
        // checkPermissions requests, so once the user grants them all, the next call returns
        // false.
        return ActivityCompat.checkSelfPermission(application,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(application,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(application,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(application,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
