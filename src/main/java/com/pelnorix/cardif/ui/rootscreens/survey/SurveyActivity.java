/*
 * Screen that shows one survey question with a list of answers and a done button, driven by
 * SurveyPresenter through the SurveyView callbacks. The question id arrives as an intent extra, is
 * read in onExtractParams and is passed to the presenter when the MVP library calls provider. The
 * presenter toggles a loading overlay, binds questions, reports errors with a retry action or
 * shows a completion message, and asks for the list to be redrawn. The local navigator reacts only
 * to a BackTo command for the main screen key, which closes this activity.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.models.NextQuestion;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.BackTo;

public class SurveyActivity extends BaseActivity implements SurveyView {

    /**
     * Extra key written by start and read back in onExtractParams. A missing extra reads as 0
     * through getLong.
     */
    public static final String SP_QUESTION_ID = "SurveyActivity.BF_QUESTION_ID";

    /**
     * Question id passed to the presenter; it stays 0 until onExtractParams sets it.
     */
    private long id;
    /**
     * Created on the first bind and reused afterwards; it is null before that.
     */
    private SurveyAdapter adapter;
    private SurveyComponent component;

    @InjectPresenter
    SurveyPresenter presenter;

    @BindView(R.id.survey_view)
    CoordinatorLayout root;
    @BindView(R.id.smoke_view)
    View smoke;

    @BindView(R.id.survey_view_content)
    View content;
    @BindView(R.id.survey_view_question)
    TextView question;
    @BindView(R.id.survey_view_responses)
    RecyclerView answers;
    @BindView(R.id.survey_view_fab)
    FloatingActionButton done;
    @BindView(R.id.message_view)
    MessageView messageView;
    @BindView(R.id.survey_view_toolbar)
    Toolbar toolbar;

    /**
     * Stores id under SP_QUESTION_ID, the key that onExtractParams reads back.
     */
    public static void start(Context c, long id) {
        Intent intent = new Intent(c, SurveyActivity.class);
        intent.putExtra(SP_QUESTION_ID, id);

        c.startActivity(intent);
    }

    @ProvidePresenter
    public SurveyPresenter provider() {
        return new SurveyPresenter(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Views are bound before initToolbar touches the toolbar.
        ButterKnife.bind(this);

        initToolbar();
    }

    private void initToolbar() {
        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);

        toolbar.setNavigationIcon(iconBack);
        // The back arrow closes the screen directly, without going through the presenter or the
        // navigator.
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(R.string.survey_title);
    }

    @Override
    protected void onExtractParams(@NonNull Bundle savedInstance) {
        super.onExtractParams(savedInstance);

        id = savedInstance.getLong(SP_QUESTION_ID);
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        component = DaggerSurveyComponent.builder()
                .appComponent(appComponent)
                .build();

        // The only injected dependency is the navigator holder field that BaseActivity receives.
        component.inject(this);
    }

    @Override
    protected Navigator navigator() {
        // Returns a field that is set when the activity is constructed, so it is not null by the
        // time lifecycle code asks for it.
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
    public void finishLoding() {
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void bind(NextQuestion response) {
        // Shows the content and done button and hides the message view, undoing what showError or
        // showSurveyHasCompleted set.
        messageView.setVisibility(View.GONE);
        done.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);

        question.setText(response.questionText);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);

        // The adapter is built only once; its click handler passes only the answer to the
        // presenter and drops the position.
        if (adapter == null) {
            adapter = new SurveyAdapter((position, answer) -> presenter.clickAnswerItem(answer));
        }

        answers.setHasFixedSize(true);
        answers.setLayoutManager(manager);
        answers.setAdapter(adapter);
        // update copies the new answers into the adapter's own list, and a full refresh follows
        // because update sends no notification.
        adapter.update(response.answers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        done.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // Passes refresh as the retry action of the message view.
        messageView.bind(error, presenter::refresh);
    }

    @Override
    public void showSurveyHasCompleted(String message) {
        done.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // No action is given here, so only the completion message is shown.
        messageView.bind(message);
    }

    @Override
    public void notSelected() {
        Snackbar.make(root, R.string.survey_not_selected, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void updateItems() {
        // Expects bind to have run at least once, because the adapter is created there.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.survey_view_fab)
    public void clickDone() {
        presenter.clickDone();
    }

    /**
     * Commands other than BackTo, and BackTo with any other screen key, are ignored.
     */
    private Navigator navigator = command -> {
        if (command instanceof BackTo) {
            if (((BackTo) command).getScreenKey().equals("MAIN_ACTIVITY_SCREEN")) {
                this.finish();
            }
        }
    };
}
