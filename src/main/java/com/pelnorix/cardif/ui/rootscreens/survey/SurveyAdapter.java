/*
 * Shows answers as rows with a radio button and text, and reports row clicks through a Callback.
 * The adapter keeps its own list: update replaces its contents, and the caller must then notify
 * the adapter of changes, as SurveyActivity does. Each row's checked state comes from the answer's
 * isSelected flag, so the selection lives in the Answer objects and not in the views.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Answer;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {

    /**
     * One list kept for the adapter's whole life and refilled in place by update.
     */
    private List<Answer> items = new ArrayList<>();
    private Callback callback;

    public SurveyAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_item_view, parent, false);

        return new SurveyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, int position) {
        Answer item = items.get(position);

        holder.answer.setText(item.text);
        holder.radio.setChecked(item.isSelected);

        // The listener holds the position and item from this bind, so after update a row reports
        // the old values until it is bound again.
        holder.root.setOnClickListener(v -> callback.itemClicked(position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given elements without notifying the adapter; a null list throws from addAll.
     */
    public void update(List<Answer> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Receives the position and answer a row had when it was last bound.
     */
    public interface Callback {
        void itemClicked(int position, Answer item);
    }

    public static class SurveyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.survey_item_view)
        View root;
        @BindView(R.id.survey_item_view_button)
        RadioButton radio;
        @BindView(R.id.survey_item_view_answer)
        TextView answer;

        public SurveyViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
