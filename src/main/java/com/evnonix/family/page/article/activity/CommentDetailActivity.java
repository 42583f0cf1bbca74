/*
 * Shows one comment, handed over in the launching intent, on a single scrolling screen. onCreate
 * sets the toolbar and layout, binds the views, registers with the event bus, converts the
 * intent's Comment into a CommentDetailView item and passes it to the detail view. onDestroy
 * unregisters from the bus.
 */
package com.evnonix.family.page.article.activity;

import android.os.Bundle;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.page.article.view.CommentDetailView;

public class CommentDetailActivity extends BaseActivity {
    @Bind(R.id.CommentDetail)
    CommentDetailView mCommentDetailView;
    @Bind(R.id.ScrollView)
    ScrollView mScrollView;
    CommentDetailView.CommentItem commentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "评论详情");
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        bus = AppComponents.getInstance().getBus();
        bus.register(this);
        // The extra key "comment" must match the key the launching screen used for its
        // Serializable Comment.
        Comment comment = (Comment) getIntent().getSerializableExtra("comment");
        commentItem = CommentDetailView.CommentItem.itemFromComment(comment);
        // The list screen passes the same flag as false only for its last row, so this single
        // comment is shown like that row.
        mCommentDetailView.setData(commentItem, false);
        // Returns the scroll view to the top once the content has been set.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Subscribe
    public void onCommentComplete(CommentCompleteEvent e) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to balance the register call in onCreate, so the bus
        // no longer holds this activity.
        bus.unregister(this);
        super.onDestroy();
    }
}
