/*
 * Message tab fragment that shows four unread counters and opens the matching list screen when a
 * counter's container is tapped. The last NoticeApi.NoticeResponse is cached in a field, so counts
 * given to updateCounts while no view exists are applied once a view is created. A tap zeroes that
 * counter in the cached response, posts a NewMessageEvent on the app bus, then starts the list
 * activity.
 */
package com.evnonix.family.page.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.fragment.BaseFragment;
import com.evnonix.family.event.NewMessageEvent;
import com.evnonix.family.page.home.AuthRequired;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.message.AtMeListActivity;
import com.evnonix.family.page.message.NewCommentListActivity;
import com.evnonix.family.page.message.NewFanListActivity;
import com.evnonix.family.page.message.NoticeListActivity;

public class MessageFragment extends BaseFragment implements AuthRequired,ShowCallback {

    @Bind(R.id.TextViewFanCount)
    TextView mTextViewFanCount;
    @Bind(R.id.TextViewCommentCount)
    TextView mTextViewCommentCount;
    @Bind(R.id.TextViewNoticeCount)
    TextView mTextViewNoticeCount;
    @Bind(R.id.FanContainer)
    LinearLayout mFanContainer;
    @Bind(R.id.CommentContainer)
    LinearLayout mCommentContainer;
    @Bind(R.id.TextViewMyCount)
    TextView mTextViewMyCount;
    @Bind(R.id.MyContainer)
    LinearLayout mMyContainer;
    @Bind(R.id.NoticeContainer)
    LinearLayout mNoticeContainer;
    /**
     * Latest counts; unlike the bound views this survives onDestroyView, and it stays null until
     * updateCounts first runs.
     */
    private NoticeApi.NoticeResponse noticeResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        // Re-applies counts that arrived while no view was bound, so the badges show the last
        // known values right after inflation.
        if (noticeResponse != null) {
            updateCounts(noticeResponse);
        }
        AppComponents.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public final void onShow() {

    }

    /**
     * Caches the response first, then writes it to the views only when they are bound;
     * mTextViewFanCount serves as the check for all of them because bind and unbind set the fields
     * together. The response passed in must be non-null.
     */
    public final void updateCounts(NoticeApi.NoticeResponse noticeResponse) {
        this.noticeResponse = noticeResponse;
        if (mTextViewFanCount != null) {
            // Appending an empty string turns each count into text for setText.
            mTextViewFanCount.setText(noticeResponse.newFanCount + "");
            mTextViewCommentCount.setText(noticeResponse.newCommentCount + "");
            mTextViewNoticeCount.setText(noticeResponse.newMsg + "");
            mTextViewMyCount.setText(noticeResponse.newAtMeCount + "");
            // A zero count hides its badge: newFanCount 0 gives GONE, while 3 shows the text "3".
            mTextViewFanCount.setVisibility(noticeResponse.newFanCount == 0 ? View.GONE : View.VISIBLE);
            mTextViewCommentCount.setVisibility(noticeResponse.newCommentCount == 0 ? View.GONE : View.VISIBLE);
            mTextViewNoticeCount.setVisibility(noticeResponse.newMsg == 0 ? View.GONE : View.VISIBLE);
            mTextViewMyCount.setVisibility(noticeResponse.newAtMeCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.FanContainer, R.id.MyContainer, R.id.NoticeContainer, R.id.CommentContainer})
    public void onClick(View view) {
        // Each branch clears only its own counter in the cached response, posts the whole response
        // on the bus and then starts its list activity; the activity starts even when no response
        // has arrived yet.
        switch (view.getId()) {
            case R.id.FanContainer:
                if (noticeResponse != null) {
                    // For example, fan 2 and comment 5 become fan 0 and comment 5; this branch
                    // does not redraw the views itself, it only posts the event.
                    noticeResponse.newFanCount = 0;
                    AppComponents.getInstance().getBus().post(new NewMessageEvent(noticeResponse));
                }

                NewFanListActivity.start(getBaseActivity());
                break;
            case R.id.CommentContainer:
                if (noticeResponse != null) {
                    noticeResponse.newCommentCount = 0;
                    AppComponents.getInstance().getBus().post(new NewMessageEvent(noticeResponse));
                }
                NewCommentListActivity.start(getBaseActivity());
                break;
            case R.id.MyContainer:
                if (noticeResponse != null) {
                    noticeResponse.newAtMeCount = 0;
                    AppComponents.getInstance().getBus().post(new NewMessageEvent(noticeResponse));
                }
                AtMeListActivity.start(getBaseActivity());
                break;
            case R.id.NoticeContainer:
                if (noticeResponse != null) {
                    noticeResponse.newMsg = 0;
                    AppComponents.getInstance().getBus().post(new NewMessageEvent(noticeResponse));
                }
                NoticeListActivity.start(getBaseActivity());
                break;
        }
    }

}
