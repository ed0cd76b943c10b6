/*
 * Fragment for one leaderboard page. instance() builds it per RatingType, and it is paired with a
 * RatingPresenter made from that type. The presenter drives it through startLoading,
 * finishLoading, the two show methods and failedLoading. The show methods fill the header and hand
 * the top list to UsersAdapter. failedLoading hides both and shows a message with a retry that
 * calls load again. The smoke view covers the page while loading.
 */
package com.pelnorix.cardif.ui.screens.rating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.models.CommonRating;
import com.pelnorix.cardif.ui.models.RatingUser;
import com.pelnorix.cardif.ui.models.StockRating;
import com.pelnorix.cardif.ui.models.enums.RatingUserColor;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.rating.views.RatingHeaderView;
import com.pelnorix.cardif.ui.screens.rating.views.RatingUserView;

import java.util.ArrayList;
import java.util.List;

/**
 * One leaderboard page: the user's own place (and the promotion's terms) above the top list.
 */
public class RatingFragment extends BaseFragment implements RatingView {

    /**
     * Bundle key under which the page's RatingType is stored.
     */
    private static final String TYPE = "RatingFragment.TYPE";

    @InjectPresenter
    RatingPresenter presenter;

    @BindView(R.id.rating_view_header)
    RatingHeaderView header;
    @BindView(R.id.rating_view_list)
    RecyclerView list;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.message_view)
    MessageView messageView;

    /**
     * Created with the fragment, not with its view, so it outlives a destroyed view. onViewCreated
     * attaches it to each new list.
     */
    private final UsersAdapter adapter = new UsersAdapter();

    public static RatingFragment instance(RatingType type) {
        RatingFragment fragment = new RatingFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    RatingPresenter provider() {
        // Missing arguments and a missing type both fall back to COMMON.
        RatingType type = getArguments() == null ? null : (RatingType) getArguments().getSerializable(TYPE);
        return new RatingPresenter(type == null ? RatingType.COMMON : type);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only; the views are bound in onViewCreated.
        return inflater.inflate(R.layout.fragment_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before list is used on the next lines.
        ButterKnife.bind(this, view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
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
    public void showCommonRating(CommonRating rating) {
        // Hides the message left by an earlier failure before the data is shown.
        messageView.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        // The common page always passes true here, while the stock page passes the membership
        // flag.
        header.bind(rating.currentUser, true);
        adapter.update(rating.topList);
    }

    @Override
    public void showStockRating(StockRating rating, boolean showRating) {
        messageView.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        header.bind(rating.promo, rating.currentUser, showRating);
        adapter.update(rating.topList);
    }

    @Override
    public void failedLoading(String message) {
        header.setVisibility(View.GONE);
        // Passing null empties the list.
        adapter.update(null);
        messageView.setVisibility(View.VISIBLE);
        // The retry reuses the same presenter, so load starts again with startLoading.
        messageView.bind(message, () -> presenter.load());
    }

    /**
     * The top list; the first four places get their own colours, the rest the last of them.
     */
    static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.Holder> {
        private final List<RatingUser> items = new ArrayList<>();

        /**
         * Replaces the whole content; null leaves it empty, and notifyDataSetChanged redraws every
         * row.
         */
        void update(List<RatingUser> users) {
            items.clear();
            if (users != null) items.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a RatingUserView, or the cast throws.
            return new Holder((RatingUserView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rating_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            RatingUser user = items.get(position);
            // A colour sent with the user wins. Otherwise RatingUserColor.from decides by
            // position, and if that gives null the row is RED.
            RatingUserColor color = user.color != null ? user.color : RatingUserColor.from(position);
            // The last flag is true only for the final row: with three users, that is position 2.
            holder.view.bind(user, color != null ? color : RatingUserColor.RED, position == items.size() - 1);
        }

        @Override
        public int getItemCount() {
            // The count follows items, so an empty list shows no rows.
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final RatingUserView view;

            Holder(RatingUserView view) {
                super(view);
                this.view = view;
            }
        }
    }
}
