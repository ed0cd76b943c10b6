/*
 * Screen that shows one OBD error. start puts the error id and name into the intent, and
 * onExtractParams reads them back. The id goes to the presenter built in provider(), and the name
 * titles the toolbar until the loaded description supplies its own. The presenter drives the
 * screen through OBDDescriptionView, which shows a loading overlay, the description content, or a
 * message view with a retry that calls presenter.load(). Of the Cicerone navigation commands, only
 * Back is handled, and it closes the activity.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.models.EventDescription;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;

/**
 * One OBD error: its code, name, date and description.
 */
public class OBDDescriptionActivity extends BaseActivity implements OBDDescriptionView {

    /**
     * Intent extra keys of the error id and name, read in onExtractParams.
     */
    public static final String ERROR_ID = "OBDDescriptionActivity.ERROR_ID";
    public static final String ERROR_NAME = "OBDDescriptionActivity.ERROR_NAME";

    @InjectPresenter
    OBDDescriptionPresenter presenter;

    @BindView(R.id.obd_description_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.obd_description_view_content)
    View content;
    @BindView(R.id.obd_description_view_code)
    TextView code;
    @BindView(R.id.obd_description_view_date)
    TextView date;
    @BindView(R.id.obd_description_view_text)
    TextView text;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.message_view)
    MessageView messageView;

    private int id;
    private String name;

    public static void start(Context context, Integer id, String name) {
        Intent intent = new Intent(context, OBDDescriptionActivity.class);
        intent.putExtra(ERROR_ID, id);
        intent.putExtra(ERROR_NAME, name);
        context.startActivity(intent);
    }

    /**
     * Moxy calls this when it first creates the presenter; if the extras have not been read yet,
     * id still holds its default of 0.
     */
    @ProvidePresenter
    OBDDescriptionPresenter provider() {
        return new OBDDescriptionPresenter(id);
    }

    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        // A missing id reads as 0 and a missing name as null; a null name makes onCreate fall back
        // to the default title.
        id = params.getInt(ERROR_ID);
        name = params.getString(ERROR_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd_description);
        // Binding has to come after setContentView, because the @BindView ids are looked up in
        // that layout.
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        // The back arrow finishes the activity directly, without going through the router.
        toolbar.setNavigationOnClickListener(v -> finish());
        if (name != null) {
            toolbar.setTitle(name);
        } else {
            toolbar.setTitle(R.string.obd_error_title);
        }
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        // Dagger sets only the inherited NavigatorHolder here.
        DaggerOBDDescriptionComponent.builder()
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

    @Override
    public void startLoading() {
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void successfulLoad(EventDescription description) {
        messageView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        // If the description has no name, the title from the extras or the default title stays.
        if (description.odbErrorName != null) toolbar.setTitle(description.odbErrorName);
        code.setText(description.odbErrorCode);
        // A missing start date shows as empty text instead of being passed to DateUtils.
        date.setText(description.startDate == null ? "" : DateUtils.toDate(description.startDate));
        text.setText(description.odbDescription);
    }

    @Override
    public void failedLoad(String message) {
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // The retry calls presenter.load(), and the content view comes back on the next
        // successfulLoad.
        messageView.bind(message, () -> presenter.load());
    }

    /**
     * Only Back is acted on, and every other command is ignored; as a field initializer it is set
     * during construction, before navigator() can return it.
     */
    private Navigator navigator = command -> {
        if (command instanceof Back) {
            finish();
        }
    };
}
