/*
 * Shows the list of OBD error events. Pull-to-refresh asks the presenter to load them, and the
 * OBDView callbacks switch the refresh spinner, fill the adapter or show an error dialog. Tapping
 * a row hands its Event to the presenter, and a Forward command with key OBD_ERROR_ACTIVITY_SCREEN
 * opens OBDDescriptionActivity through this activity's navigator. Dependencies come from
 * DaggerODBErrorsComponent in onCreateComponent, and navigator() and presenter() give BaseActivity
 * the navigator and presenter.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionActivity;

import java.util.List;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

public class OBDActivity extends BaseActivity implements OBDView {
    @BindView(R.id.odb_errors_refresh)
    SwipeRefreshLayout refreshLayout;

    @InjectPresenter
    OBDPresenter presenter;

    @BindView(R.id.obd_errors_list)
    ListView listView;

    @BindView(R.id.obd_error_toolbar)
    Toolbar toolbar;

    private OBDErrorsListAdapter adapter;
    private AlertDialog errorDialog;
    /**
     * Acts only on Forward commands with key OBD_ERROR_ACTIVITY_SCREEN and ignores every other
     * command. The transition data must be an Event, or the cast throws ClassCastException.
     */
    private Navigator navigator = new Navigator() {
        @Override
        public void applyCommand(Command command) {
            if (command instanceof Forward) {
                Forward forward = ((Forward) command);
                if (forward.getScreenKey().equals("OBD_ERROR_ACTIVITY_SCREEN")) {
                    Event event = ((Event) forward.getTransitionData());
                    OBDDescriptionActivity.start(OBDActivity.this, event.id, event.odbErrorName);
                }
            }
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OBDActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obderrors);
        // Views have to be bound before setList and the refresh listener use listView and
        // refreshLayout.
        ButterKnife.bind(this);
        setList();
        // The spinner is not switched here; startLoadEvents and finishLoadEvents do that.
        refreshLayout.setOnRefreshListener(() -> presenter.loadEvents());
        initToolbar();
    }

    private void initToolbar() {
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        toolbar.setTitle(R.string.obd_error_title);
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        DaggerODBErrorsComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected Navigator navigator() {
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    private void setList() {
        // Creates the adapter only if none exists, so a repeated call keeps the current items.
        if (adapter == null) {
            adapter = new OBDErrorsListAdapter(this);
        }
        listView.setAdapter(adapter);
        // Looks up the tapped row's Event by its position in the adapter and passes it to the
        // presenter.
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.clickItem(adapter.getItem(position)));
    }

    @Override
    public void startLoadEvents() {
        toggleSmokeVisibility(true);
    }

    @Override
    public void finishLoadEvents() {
        toggleSmokeVisibility(false);
    }

    @Override
    public void showError(String message) {
        // Each call builds a new dialog and keeps only the newest one in errorDialog. Cancelling
        // it, by back press or through hideError, calls presenter.onErrorCancel.
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialogInterface -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideError() {
        // Does nothing if no dialog was shown or it is already closed; cancel is used so the
        // cancel listener still fires.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    private void toggleSmokeVisibility(boolean visible) {
        refreshLayout.setRefreshing(visible);
    }

    @Override
    public void successfulLoadEvents(List<Event> events) {
        // Replaces the list contents rather than appending, because addItems clears first.
        adapter.addItems(events);
    }

    @Override
    public void failedLoadEvents(String message) {
        // The failure goes to presenter.showError instead of opening the dialog here directly.
        presenter.showError(message);
    }
}
