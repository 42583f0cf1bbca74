/*
 * Shows a paged list of the users someone follows or of that someone's fans, chosen by the status
 * extra. FollowPageModel requests pages from the follow or fan endpoint for mUserId, and
 * FollowAdapter renders each Author with a CommonListViewHeader. Before the list layout is set,
 * onCreate builds an empty-state view whose texts and buttons depend on mStatus. The activity
 * stays registered on the app bus from onCreate to onDestroy, so FollowChange can patch the follow
 * state of a loaded row in place.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.model.Author;
import com.evnonix.family.page.follow.activity.AddFollowActivity;
import com.evnonix.family.page.video.activity.RecordActivity;
import com.evnonix.family.view.widget.CommonListViewHeader;
import com.evnonix.family.view.widget.RefreshListView;

import java.util.List;

import rx.Observable;

public class FollowListActivity extends BaseListViewActivity {

    // 0/1: own follows/fans, 2/3: another user's follows/fans
    private int mStatus = 0;
    /**
     * onCreate replaces this with the userId extra, which goes straight into the follow and fan
     * requests.
     */
    private String mUserId = "0";
    @Bind(R.id.list)
    RefreshListView mList;
    @Bind(R.id.contentContainer)
    FrameLayout mContentContainer;

    /**
     * Passes status (0 to 3, as in the mStatus comment) and userId as extras; onCreate reads them
     * back under the same keys.
     */
    public static void launch(Context context, int status, String userId) {
        final Intent intent = new Intent(context, FollowListActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mStatus = intent.getIntExtra("status", 0);
        mUserId = intent.getStringExtra("userId");
        // Inflated with no parent because it is handed to the state layout as its empty view
        // further down, not added to the hierarchy here.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_empty, null);
        // Even statuses (0, 2) list follows and get one title; odd statuses (1, 3) list fans and
        // get the other.
        setToolbar(ToolbarStyle.RETURN_TITLE, (mStatus == 0 || mStatus == 2) ? "关注" : "粉丝");
        View layoutMy = view.findViewById(R.id.LinearLayoutMy);
        View layoutOther = view.findViewById(R.id.LinearLayoutOther);
        // Statuses 0 and 1 show the own-user empty block, and 2 and 3 show the other-user block,
        // so exactly one block is visible for each of the four values.
        layoutMy.setVisibility((mStatus == 0 || mStatus == 1) ? View.VISIBLE : View.GONE);
        layoutOther.setVisibility((mStatus == 2 || mStatus == 3) ? View.VISIBLE : View.GONE);
        // For one's own empty fan list, the shared empty layout's texts are replaced and its
        // button opens video recording.
        if (mStatus == 1) {
            TextView info = (TextView) view.findViewById(R.id.TextViewInfo);
            TextView intro = (TextView) view.findViewById(R.id.TextViewIntro);
            Button action = (Button) view.findViewById(R.id.ButtonAction);
            action.setOnClickListener(v -> RecordActivity.launch(this));
            info.setText("暂无粉丝");
            intro.setText("有价值的视频才会带来粉丝");
            action.setText("创建你的视频");
        }
        if (mStatus == 3) {
            TextView other = (TextView) view.findViewById(R.id.TextViewOther);
            other.setText("暂无粉丝");
        }
        // For one's own empty follow list, the button keeps its layout text and opens the screen
        // for adding follows.
        if (mStatus == 0) {
            Button action = (Button) view.findViewById(R.id.ButtonAction);
            action.setOnClickListener(v -> AddFollowActivity.start(this));
        }
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getToolbarWrapper().show();
        // The empty view built above is attached only now, after setContentView and binding.
        getStateLayout().setEmptyView(view);
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
        AppComponents.getInstance().getBus().register(this);
    }

    @Subscribe
    public void FollowChange(FollowChangeEvent event) {
        Log.e("jdoe", "fllow event");
        FollowPageModel followPageModel = (FollowPageModel) getModel();
        for (Author author : followPageModel.getItems()) {
            if (event.userID.equals(author.id)) {
                author.followStatus = event.followStatus;
                author.followStatusReadable = event.focusReadable;
                break;
            }
        }
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering FollowChange to a
        // destroyed activity.
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    private final class FollowPageModel extends PageRequestModel<Author> {
        @Override
        protected final Observable createPageObservable(final int page, final int count) {
            Observable observable = null;
            // This is the same mStatus split as the title: 0 and 2 request follows, 1 and 3
            // request fans, always for mUserId with the page and count chosen by the base model.
            if (mStatus == 0 || mStatus == 2) {
                observable = AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                        .getUserFollowList(mUserId, page, count);
            } else if (mStatus == 1 || mStatus == 3) {
                observable = AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                        .getUserFanList(mUserId, page, count);
            }
            return observable;
        }

        @Override
        protected final List<Author> parsePage(final Object data) {
            // Each page response is cast to UserListResponse, and its users list becomes that
            // page's items.
            final UserApi.UserListResponse response = (UserApi.UserListResponse) data;
            return response.users;
        }
    }

    @Override
    protected final void onListItemClick(View view, int position, Object item) {
        super.onListItemClick(view, position, item);
    }

    private final class FollowAdapter extends PageListAdapter {

        public FollowAdapter(Context context) {
            super(context, R.layout.listitem_new_fan);
        }

        @Override
        protected final void onBindView(int position, View view, Object content) {
            final Author author = (Author) content;
            super.onBindView(position, view, author);
            // The shared item layout's time view is hidden for this list; the header widget then
            // renders the author.
            TextView time = (TextView) get(view, R.id.TextViewTime);
            time.setVisibility(View.GONE);
            CommonListViewHeader userView = (CommonListViewHeader) get(view, R.id.CommonHeader);
            userView.setData(author, true, false);
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new FollowAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new FollowPageModel();
    }
}
