/*
 * Shows a paged list of comment notices fetched from NoticeApi. The list grows by pull-to-load at
 * the bottom and has no pull-to-refresh. The base list activity builds its data source from
 * createModel and its rows from createAdapter. CommentListModel requests each page with
 * getNewCommentList and takes the comments list out of the response. CommentAdapter binds every
 * CommentItem into a listitem_new_comment row: the commenter's avatar and name, the comment, and a
 * source block that shows either a video face image or a topic, chosen by the comment type.
 */
package com.evnonix.family.page.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;

import java.util.List;

import rx.Observable;

@Route(route = "notice/comments")
public class NewCommentListActivity extends BaseListViewActivity {
    /**
     * Launches the list with a bare intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewCommentListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE, "评论");
        this.setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无消息");
        // Only loading further pages at the bottom is enabled; the empty text set above is what
        // the state layout shows for an empty list.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }

    @Override
    protected final Model createModel() {
        return new CommentListModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new CommentAdapter(this);
    }

    @Override
    protected final void onListItemClick(View v, int index, Object itemData) {
        super.onListItemClick(v, index, itemData);
    }

    final class CommentAdapter extends PageListAdapter {
        public CommentAdapter(Context context) {
            super(context, R.layout.listitem_new_comment);
        }

        @Override
        protected final void onBindView(int position, View view, Object itemData) {
            // The cast assumes every item comes from CommentListModel, whose pages hold only
            // NoticeApi.CommentItem objects.
            NoticeApi.CommentItem comment = (NoticeApi.CommentItem) itemData;
            super.onBindView(position, view, comment);
            // The text views are filled first. Spacing then depends on position: the divider line
            // shows only from the second row on, and the top padding only on the first row. For
            // example, position 0 gets padding and no line, while position 3 gets a line and no
            // padding.
            this.setViewText(view, R.id.TextViewContent, comment.comment);
            this.setViewText(view, R.id.TextViewName, comment.user.name);
            this.setViewText(view, R.id.TextViewTime, comment.content);

            get(view, R.id.ViewLine).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            get(view, R.id.PaddingTop).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            ImageView imageViewAvatar = (ImageView) get(view, R.id.ImageViewAvatar);

            // Picasso rejects an empty path but accepts null, which loads nothing and shows the
            // placeholder, so an empty avatar is turned into null. This writes back into the item,
            // so later binds of the same row already see null.
            if (TextUtils.isEmpty(comment.user.avatar)) {
                comment.user.avatar = null;
            }

            Picasso.with(NewCommentListActivity.this)
                    .load(comment.user.avatar)
                    .placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.my_avatar_big)
                    .fit()
                    .into(imageViewAvatar);

            // Listeners for taps on the avatar and the name are built from this adapter and the
            // comment on every bind, because a recycled row would otherwise keep the previous
            // row's listeners.
            imageViewAvatar.setOnClickListener(CommentAvatarClickListener.create(this, comment));
            get(view, R.id.TextViewName).setOnClickListener(CommentNameClickListener.create(this, comment));

            ImageView imageViewFace = (ImageView) get(view, R.id.ImageViewFace);
            // Types 1 and 2 fill the source block from src_comment and the video face image, and
            // need comment.video to be non-null. Every other type uses comment.topic, which must
            // then be non-null.
            if (comment.type == 1 || comment.type == 2) {
                this.setViewText(view, R.id.TextViewContentSrc, comment.src_comment);
                get(view, R.id.TextViewContentSrc).setVisibility(TextUtils.isEmpty(comment.src_comment) ? View.GONE : View.VISIBLE);

                // The face image and the topic layout exclude each other, and both branches set
                // both visibilities, so a recycled row never keeps the other branch's state.
                imageViewFace.setVisibility(View.VISIBLE);
                get(view, R.id.LayoutTopic).setVisibility(View.GONE);

                imageViewFace.setOnClickListener(CommentFaceClickListener.create(this, comment));

                // The face URL gets the same empty-to-null step as the avatar, so a missing face
                // URL shows the fan_logo placeholder instead of failing the load.
                if (TextUtils.isEmpty(comment.video.face_url)) {
                    comment.video.face_url = null;
                }

                Picasso.with(NewCommentListActivity.this)
                        .load(comment.video.face_url)
                        .placeholder(R.drawable.fan_logo)
                        .error(R.drawable.fan_logo)
                        .fit()
                        .into(imageViewFace);
            } else {
                String content = "";
                // A topic without substance leaves content empty, which hides the source text view
                // two lines below.
                if (comment.topic.substance != null) {
                    content = comment.topic.substance.text;
                }
                this.setViewText(view, R.id.TextViewContentSrc, content);
                get(view, R.id.TextViewContentSrc).setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

                imageViewFace.setVisibility(View.GONE);
                get(view, R.id.LayoutTopic).setVisibility(View.VISIBLE);
                get(view, R.id.TextViewTopic).setVisibility(TextUtils.isEmpty(comment.topic.title) ? View.GONE : View.VISIBLE);
                this.setViewText(view, R.id.TextViewTopic, comment.topic.title);

                get(view, R.id.TextViewTopic).setOnClickListener(CommentTopicClickListener.create(this, comment));
            }
        }
    }

    /**
     * Supplies pages to the base list. Page and size come from PageRequestModel, each request goes
     * through the shared HTTP client's NoticeApi service, and parsePage returns the comments field
     * of the response as that page's items.
     */
    private final class CommentListModel extends PageRequestModel<NoticeApi.CommentItem> {
        @Override
        protected final Observable createPageObservable(int page, int size) {
            return AppComponents.getInstance().getHttpClient().getService(NoticeApi.class).getNewCommentList(page, size);
        }

        @Override
        protected final List<NoticeApi.CommentItem> parsePage(Object response) {
            // The cast assumes getNewCommentList emits CommentListResponse objects.
            NoticeApi.CommentListResponse res = (NoticeApi.CommentListResponse) response;
            return res.comments;
        }
    }
}
