/*
 * Renders one comment row: avatar and name, time, a praise toggle with count and a short pop
 * animation, and text cut at 100 characters with an expander. It also shows thumbnails for topic
 * comments, a nested list that starts with at most five replies plus a "more" expander, and a
 * delete button. setData has to run before any click, because every handler reads commentItem.
 * Per-comment display state lives on CommentItem and its ReplyAdapter rather than on the view, so
 * a recycled row restores it when rebound. Praises and deletes go to TopicApi or ArticleApi
 * according to isTopic, and their outcomes are posted as events on the app bus.
 */
package com.evnonix.family.page.article.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.CommentDeleteEvent;
import com.evnonix.family.event.PraiseCompleteEvent;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Image;
import com.evnonix.family.model.Reply;
import com.evnonix.family.page.article.activity.CommentActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;
import com.evnonix.family.page.topic.activity.ScanImagesActivity;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.ExpandListView;
import com.evnonix.family.view.widget.MyViewGroupTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CommentDetailView extends LinearLayout {
    @Bind(R.id.Avatar)
    CircleMaskImageView mAvatar;
    @Bind(R.id.Name)
    TextView mName;
    @Bind(R.id.Date)
    TextView mDate;
    @Bind(R.id.PraiseCount)
    TextView mPraiseCount;
    @Bind(R.id.ReplyPraise)
    ImageView mReplyPraise;
    @Bind(R.id.Content)
    TextView mContent;
    @Bind(R.id.ShowDetailAll)
    TextView mShowDetailAll;
    @Bind(R.id.ReplyList)
    ExpandListView mReplyList;
    @Bind(R.id.ShowMore)
    TextView mShowMore;
    @Bind(R.id.LastLine)
    View mLastLine;
    @Bind(R.id.ReplyPraiseAnimation)
    ImageView mReplyPraiseAnimation;
    @Bind(R.id.LayoutAll)
    LinearLayout mLayoutAll;
    @Bind(R.id.LayoutMore)
    LinearLayout mLayoutMore;
    @Bind(R.id.Delete)
    TextView mDelete;
    @Bind(R.id.MyViewGroupTags)
    MyViewGroupTags mMyViewGroupTags;

    // 1 sends a praise, 2 withdraws it
    private int praiseState = 1;
    /**
     * Set when the praise button is tapped while logged out; PendingPraiseListener completes that
     * praise after login, and setData clears it when the view is rebound to a different item.
     */
    private boolean pendingPraise = false;
    /**
     * Working copy of the comment's count; sendPraise adjusts it and writes it back to the
     * comment, so a later setData shows the same number.
     */
    private int praiseCount;
    /**
     * Passed on to reply screens and to comment deletion; setData(item, showLastLine) sets it to
     * an empty string.
     */
    String parentId;
    boolean isTopic;

    /**
     * Built once in initView and played together on mReplyPraiseAnimation through
     * praiseAnimationSet.
     */
    ObjectAnimator alphaAnimator;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    AnimatorSet praiseAnimationSet;
    /**
     * Registered in initView and onAttachedToWindow, removed in onDetachedFromWindow.
     */
    PendingPraiseListener accountListener;

    /**
     * The item currently shown; null until the first setData.
     */
    CommentItem commentItem;
    BaseAdapter adapter;
    /**
     * Taken from getContext() in initView, so the view can only be created with a BaseActivity as
     * its context; any other context makes the cast throw.
     */
    BaseActivity activity;

    public CommentDetailView(Context context) {
        super(context);
        initView();
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        activity = (BaseActivity)getContext();
        // Inflating with this as root attaches the layout's views as children here, which
        // ButterKnife.bind needs before it can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_comment, this);
        ButterKnife.bind(this);

        accountListener = new PendingPraiseListener();
        AccountManager.getInstance().addListener(accountListener);

        // Over 400 ms the overlay fades from alpha 1 to 0.2 while growing from 1x to 1.6x on both
        // axes.
        alphaAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "alpha", 1, 0.2f);
        scaleYAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "scaleY", 1, 1.6f);
        scaleXAnimator = ObjectAnimator.ofFloat(mReplyPraiseAnimation, "scaleX", 1, 1.6f);
        praiseAnimationSet = new AnimatorSet();
        praiseAnimationSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        praiseAnimationSet.setDuration(400);
        // The overlay is visible only while the set plays; ending or cancelling hides it again so
        // it never stays enlarged over the button.
        praiseAnimationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mReplyPraiseAnimation.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mReplyPraiseAnimation.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mReplyPraiseAnimation.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mReplyPraiseAnimation.setVisibility(GONE);
            }
        });
    }

    /**
     * Clears the previous thumbnails first, so a rebound row never keeps another comment's images;
     * an empty or null list hides the container.
     */
    private void renderImages(List<Image> images) {
        mMyViewGroupTags.removeAllViews();
        if (CollectionUtils.isEmpty(images)) {
            mMyViewGroupTags.setVisibility(View.GONE);
        } else {
            mMyViewGroupTags.setVisibility(View.VISIBLE);

            for (Image image : images) {
                // Null entries get no thumbnail, so the number of thumbnails can be smaller than
                // the list size.
                if (image == null) {
                    continue;
                }
                final View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_comment_image_item, mMyViewGroupTags, false);
                mMyViewGroupTags.addView(view);
                mMyViewGroupTags.requestLayout();
                final ImageView imageView = (ImageView) view.findViewById(R.id.view_img);

                // Each square side is the screen width minus the container's left margin and 38
                // dp, split into three. For a 1080 px screen at density 3 with no margin: 0 + 90 +
                // 24 = 114, and (1080 - 114) / 3 = 322 px. The container's layout params must be
                // LinearLayout.LayoutParams or this cast throws.
                int availableWidth = ((LinearLayout.LayoutParams) mMyViewGroupTags
                    .getLayoutParams()).leftMargin + (int) (30 * DeviceInfo.screenDensity)
                    + (int) (8 * DeviceInfo.screenDensity);
                int width = (DeviceInfo.screenWidth - availableWidth) / 3;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = width;
                lp.width = width;

                imageView.setLayoutParams(lp);
                // An empty url loads null, which leaves Picasso showing the placeholder; otherwise
                // a thumbnail of the computed square size is requested.
                Picasso.with(getContext())
                    .load(TextUtils.isEmpty(image.url) ? null
                        : QiniuImageUrl.forcedThumbnailUrl(image.url, width, width))
                    .placeholder(R.drawable.bg_item_default_normal)
                    .error(R.drawable.bg_item_default_normal)
                    .into(imageView);

                // The index is read at click time from the thumbnail's place in the container, and
                // the whole substance is handed to the image viewer.
                imageView.setOnClickListener(v -> ScanImagesActivity.start((BaseActivity) getContext(),
                    commentItem.comment.substance, mMyViewGroupTags.indexOfChild(view)));
            }
        }
    }

    /**
     * Text up to 100 characters, or any text once showAllContent is set, is shown whole and the
     * expander is hidden. A 150-character text shows 103 characters ending in "..." with the
     * expander visible; empty text hides the TextView.
     */
    private void bindContent(String content) {
        if (TextUtils.isEmpty(content)) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
        }
        mContent.setText(commentItem.showAllContent || TextUtils.isEmpty(content)
            || content.length() <= 100 ? content : truncateContent(content));
        mLayoutAll.setVisibility(
            (commentItem.showAllContent || TextUtils.isEmpty(content) || content.length() <= 100) ? View.GONE
                : View.VISIBLE);
    }

    /**
     * With more than five replies the expander stays visible. Otherwise it is hidden and, when
     * check is true, the replies from the adapter's current size up to the list's end are
     * appended, so an adapter of 3 with 4 replies gains 1. subList needs the adapter to hold no
     * more entries than replyList.
     */
    public void setShowLayoutMore(boolean check) {
        if (commentItem != null) {
            if (commentItem.comment.replyList.size() > 5) {
                mLayoutMore.setVisibility(View.VISIBLE);
            } else {
                mLayoutMore.setVisibility(View.GONE);
                if(commentItem.replyAdapter != null && check){
                    commentItem.replyAdapter.addReplies(commentItem.comment.replyList.subList(commentItem.replyAdapter.replies.size(), commentItem.comment.replyList.size()));
                }
            }
        }
    }

    public void setData(CommentItem item, boolean showLastLine, BaseAdapter adapter, String parentId, boolean isTopic) {
        this.parentId = parentId;
        this.isTopic = isTopic;
        this.adapter = adapter;
        // Binding a different item drops a praise still waiting for login, so a later login does
        // not praise the newly shown comment.
        if (commentItem != item) {
            pendingPraise = false;
        }
        commentItem = item;
        // The reply adapter is made once per item and kept on it, so replies added by ShowMore
        // survive rebinding; it starts with at most five.
        if (commentItem.replyAdapter == null) {
            commentItem.replyAdapter = new ReplyAdapter(limitReplies(commentItem.comment.replyList));
        }
        // Repointed on every bind because the adapter uses detailView for its context and click
        // callbacks, and the item may last have been bound to another view.
        commentItem.replyAdapter.detailView = this;
        Comment comment = item.comment;
        // An empty avatar yields a null url, which shows the small-avatar placeholder.
        String url = TextUtils.isEmpty(comment.user.avatar) ? null
            : QiniuImageUrl
                .thumbnailUrl(comment.user.avatar, getResources().getDimensionPixelSize(R.dimen.avatar_small),
                    getResources().getDimensionPixelSize(R.dimen.avatar_small));
        Picasso.with(getContext())
            .load(url)
            .placeholder(R.drawable.my_avatar_small)
            .error(R.drawable.my_avatar_small)
            .into(mAvatar);
        mName.setText(comment.user.name);

        mDate.setText(TimeFormatter.formatTime(comment.createTime));

        praiseCount = comment.praiseCount;
        mPraiseCount.setText("" + TimeFormatter.formatCount(praiseCount));

        // A praised comment gets state 2, so the next tap withdraws the praise.
        if (comment.isPraised()) {
            praiseState = 2;
            mReplyPraise.setImageResource(R.drawable.reply_praise_pressed);
        } else {
            praiseState = 1;
            mReplyPraise.setImageResource(R.drawable.reply_praise);
        }

        // Topic comments take their text and images from substance; a null substance gives no
        // images and empty text, which bindContent hides.
        if (isTopic) {
            List<Image> images = null;
            if (comment.substance != null) {
                images = comment.substance.images;
            }
            renderImages(images);

            bindContent(comment.substance != null ? comment.substance.text : "");
        } else {
            bindContent(comment.content);
        }

        // The expander shows only when there are more than five replies and they have not been
        // expanded yet; 7 replies show 5 rows plus the expander.
        int mVisible = (commentItem.showAllReply || comment.replyList.size() <= 5) ? View.GONE
            : View.VISIBLE;
        mLayoutMore.setVisibility(mVisible);

        if (commentItem.replyAdapter.replies.size() > 0) {
            mReplyList.setVisibility(View.VISIBLE);
            mReplyList.setAdapter(commentItem.replyAdapter);
        } else {
            mReplyList.setVisibility(View.GONE);
        }

        mLastLine.setVisibility(showLastLine ? View.VISIBLE : View.GONE);

        // The same status value 1 also marks a reply as deletable in onReplyClicked.
        mDelete.setVisibility(comment.status == 1 ? View.VISIBLE : View.GONE);
    }

    public void setData(CommentItem item, boolean showLastLine, BaseAdapter adapter, String parentId) {
        setData(item, showLastLine, adapter, parentId, false);
    }

    /**
     * Defaults to no adapter, an empty parentId and a non-topic comment.
     */
    public void setData(CommentItem item, boolean showLastLine) {
        setData(item, showLastLine, null, "");
    }

    /**
     * Up to 100 characters the text is returned unchanged. Otherwise it becomes the first 100
     * characters plus "...", so 250 characters become 103.
     */
    private static String truncateContent(String content) {
        int len = content.length();
        if (len <= 100) {
            return content;
        }
        return content.substring(0, 100) + "...";
    }

    /**
     * Returns a new list holding at most the first five replies: 8 replies yield entries 0 to 4,
     * and 3 replies yield all three.
     */
    private static List<Reply> limitReplies(List<Reply> all) {
        List<Reply> result = new ArrayList<Reply>();
        if (all.size() > 5) {
            for (int i = 0; i < 5; ++i) {
                result.add(all.get(i));
            }
        } else {
            result.addAll(all);
        }
        return result;
    }

    /**
     * Registers again after a reattach, because onDetachedFromWindow removes the listener.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addListener(accountListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        AccountManager.getInstance().removeListener(accountListener);
        super.onDetachedFromWindow();
    }

    /**
     * A non-deletable reply opens the reply screen directly. A deletable one first shows a
     * three-entry menu: index 0 replies, index 1 asks for a second confirmation and then deletes
     * the reply by its id, and index 2 only dismisses.
     */
    private void onReplyClicked(boolean deletable, String replyId, String userName, String userId) {
        if (!deletable) {
            CommentActivity.startReply((BaseActivity) getContext(), isTopic, replyId, userName, userId, parentId);
        } else {
            ConfirmDialog.show(getContext(), Arrays.asList("回复", "删除", "取消"), (dialog, which) -> {
                if (which == 0) {
                    CommentActivity.startReply((BaseActivity) getContext(), isTopic, replyId, userName, userId,
                            parentId);
                    dialog.dismiss();
                } else if (which == 1) {
                    ConfirmDialog.showConfirm(getContext(), "确定删除此条回复?", "确定", "取消",
                            (confirmDialog, button) -> deleteComment(replyId));
                    dialog.dismiss();
                } else if (which == 2) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Per-comment display state kept outside the view, so expansion flags and the reply adapter
     * survive when list rows are recycled.
     */
    public static class CommentItem {
        public Comment comment;
        public boolean showAllContent = false;
        public boolean showAllReply = false;
        public ReplyAdapter replyAdapter;

        public static CommentItem itemFromComment(Comment c) {
            CommentItem item = new CommentItem();
            item.comment = c;
            return item;
        }
    }

    /**
     * Wraps one reply with its own expansion flag, which is kept across row recycling.
     */
    public static class ReplyItem {
        public Reply reply;
        boolean showAllContent = false;

        public static ReplyItem itemFromReply(Reply r) {
            ReplyItem item = new ReplyItem();
            item.reply = r;
            return item;
        }
    }

    /**
     * detailView must be set before the list asks for rows, since getView inflates with its
     * context; setData sets it.
     */
    public static class ReplyAdapter extends BaseAdapter {
        public ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
        CommentDetailView detailView;;

        public ReplyAdapter(List<Reply> replies) {
            for (Reply r : replies) {
                this.replies.add(ReplyItem.itemFromReply(r));
            }
        }

        public void addReplies(List<Reply> replies) {
            for (Reply r : replies) {
                ReplyItem item = new ReplyItem();
                item.reply = r;
                this.replies.add(item);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReplyViewHolder viewHolder;
            // Rows are reused with their holder stored in the tag, so only newly inflated rows
            // look up their TextViews.
            if (convertView == null) {
                convertView = LayoutInflater.from(detailView.getContext()).inflate(R.layout.listitem_reply, null);
                viewHolder = new ReplyViewHolder();
                viewHolder.replyDetail = (TextView) convertView.findViewById(R.id.ReplyDetail);
                viewHolder.showAllButton = (TextView) convertView.findViewById(R.id.ShowReplyAll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReplyViewHolder) convertView.getTag();
            }
            final ReplyItem item = (ReplyItem) getItem(position);
            updateContent(item, viewHolder);
            final ReplyViewHolder holder = viewHolder;
            // The listener is reset on each call so that a reused row expands the item it now
            // shows.
            viewHolder.showAllButton.setOnClickListener(view -> onShowAllClicked(item, holder, view));
            return convertView;
        }

        /**
         * Builds the source name, a four-character separator, the destination name, ": " and the
         * reply text, then makes each part tappable. With names "abc" and "de" the source span is
         * 0 to 3, the separator 3 to 7, begin is 7, end is 9, and the reply span runs from 9 to
         * the end, covering ": " as well.
         */
        private void updateContent(final ReplyItem item, ReplyViewHolder viewHolder) {
            final Reply reply = item.reply;
            String content = reply.srcUser.name + " 回复 " + reply.dstUser.name + ": ";
            if (item.showAllContent) {
                viewHolder.showAllButton.setVisibility(View.GONE);
                content += getFormatReply(reply.content, true);
            } else {
                // The show-all button appears only for unexpanded text longer than 100 characters,
                // which is exactly when getFormatReply truncates it.
                viewHolder.showAllButton.setVisibility(reply.content.length() > 100 ? View.VISIBLE : View.GONE);
                content += getFormatReply(reply.content, false);
            }

            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // The two name spans open user details in colour a; the separator and text spans open
            // the reply menu in colour c. All of them drop the underline.
            ClickableSpan srcUserSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    detailView.openUserDetail(reply.srcUser.id, reply.srcUser.avatar);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(detailView.getContext().getResources().getColor(R.color.a));
                    ds.setUnderlineText(false);
                }
            };

            ClickableSpan dstUserSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    detailView.openUserDetail(reply.dstUser.id, reply.dstUser.avatar);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(detailView.getContext().getResources().getColor(R.color.a));
                    ds.setUnderlineText(false);
                }
            };

            ClickableSpan replyContentSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    detailView.onReplyClicked(reply.status == 1, reply.id, reply.srcUser.name, reply.srcUser.id);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(detailView.getContext().getResources().getColor(R.color.c));
                    ds.setUnderlineText(false);
                }
            };

            ClickableSpan replyDoSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    detailView.onReplyClicked(reply.status == 1, reply.id, reply.srcUser.name, reply.srcUser.id);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(detailView.getContext().getResources().getColor(R.color.c));
                    ds.setUnderlineText(false);
                }
            };

            style.setSpan(srcUserSpan, 0, reply.srcUser.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // " 回复 " between the two user names is 4 characters long
            int begin = reply.srcUser.name.length() + 4;
            int end = begin + reply.dstUser.name.length();
            style.setSpan(dstUserSpan, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(replyContentSpan, end, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(replyDoSpan, reply.srcUser.name.length(),  reply.srcUser.name.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
            viewHolder.replyDetail.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.replyDetail.setText(style);
        }

        /**
         * The flag goes on the item, so the full text stays shown after the row is recycled; the
         * row is redrawn in place without notifying the adapter.
         */
        final void onShowAllClicked(ReplyItem item, ReplyViewHolder viewHolder, View view) {
            item.showAllContent = true;
            updateContent(item, viewHolder);
        }

        private String getFormatReply(String content, boolean showAll) {
            if (showAll) {
                return content;
            }
            return truncateContent(content);
        }

        final class ReplyViewHolder {
            TextView showAllButton;
            TextView replyDetail;
        }
    }

    /**
     * A tap while the animation is running does not restart it.
     */
    private void playPraiseAnimation() {
        Log.d("kaiwen", "mIsTopic=" + isTopic + "  mAnimationSet.isRunning()="
            + praiseAnimationSet.isRunning());
        if (praiseAnimationSet != null && !praiseAnimationSet.isRunning()) {
            praiseAnimationSet.start();
        }
    }

    /**
     * The request's outcome is not used; the icon, count and comment fields flip right away. From
     * state 1 a count of 7 becomes 8 and the state becomes 2, and the next call sends state 2 and
     * brings it back to 7.
     */
    private void sendPraise() {
        if (isTopic) {
            TopicApi api = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
            ((BaseActivity)getContext()).addSubscription(api.praise(1, praiseState, commentItem.comment.commentId)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(result -> {}, throwable -> {}));
        } else {
            ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
            ((BaseActivity)getContext()).addSubscription(api.praise(2, praiseState, commentItem.comment.commentId)
            	.observeOn(AndroidSchedulers.mainThread())
            	.subscribe(result -> {}, throwable -> {}));
        }
        if (praiseState == 1) {
            mReplyPraise.setImageResource(R.drawable.reply_praise_pressed);
            praiseState = 2;
            ++praiseCount;
            commentItem.comment.isPraised = 1;
            commentItem.comment.praiseCount = praiseCount;
        } else {
            praiseState = 1;
            mReplyPraise.setImageResource(R.drawable.reply_praise);
            --praiseCount;
            commentItem.comment.isPraised = 0;
            commentItem.comment.praiseCount = praiseCount;
        }
        mPraiseCount.setText("" + TimeFormatter.formatCount(praiseCount));

        // Posted on every call, in either direction, with the comment's id.
        AppComponents.getInstance().getBus().post(new PraiseCompleteEvent(commentItem.comment.commentId));
    }

    /**
     * Finishes a praise deferred by a logged-out tap once login succeeds; logout and profile
     * updates are ignored.
     */
    final class PendingPraiseListener implements AccountManager.AccountManagerListener {
        @Override
        public void onLogin(UserInfo info) {
            if (pendingPraise) {
                pendingPraise = false;
                playPraiseAnimation();
                sendPraise();
            }
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onUpdate(UserInfo info) {
        }
    }

    /**
     * Used for both comments and replies, each with its own id; topic deletion also sends
     * parentId. On success a toast shows, loading is hidden and a CommentDeleteEvent carrying the
     * id and parentId is posted; failures go to activity.handleError.
     */
    final void deleteComment(final String commentId) {
        activity.showLoading("", false);
        Log.d("kaiwen", "isTopic()=" + isTopic);
        if (isTopic) {
            TopicApi api = AppComponents.getInstance().getHttpClient().getService(TopicApi.class);
            activity.addSubscription(api.commentDelete(parentId, commentId)
            		.observeOn(AndroidSchedulers.mainThread())
            		.subscribe(result -> {
                        ToastUtil.show(getContext(), "删除成功");
                        activity.hideLoading();
                        Log.e("meiling", "post delete event!");
                        AppComponents.getInstance().getBus().post(new CommentDeleteEvent(commentId, parentId));
                    },
                    throwable -> activity.handleError(throwable)));
        } else {
            ArticleApi api = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
            activity.addSubscription(api.commentDelete(commentId)
            		.observeOn(AndroidSchedulers.mainThread())
            		.subscribe(result -> {
                        ToastUtil.show(getContext(), "删除成功");
                        activity.hideLoading();
                        Log.e("meiling", "post delete event!");
                        AppComponents.getInstance().getBus().post(new CommentDeleteEvent(commentId, parentId));
                    },
                    throwable -> activity.handleError(throwable)));
        }
    }

    /**
     * Dispatches every bound tap by view id; Avatar and Name behave the same way.
     */
    @OnClick({R.id.Name, R.id.Avatar, R.id.Delete, R.id.ReplyPraise, R.id.ReplyComment, R.id.ShowDetailAll,
            R.id.ShowMore })
    public void onClick(View v) {
        boolean logined = true;
        switch (v.getId()) {
        case R.id.Avatar:
        case R.id.Name:
            openUserDetail(commentItem.comment.user.id, commentItem.comment.user.avatar);
            break;

        case R.id.Delete:
            // the first entry is the dialog's title row
            ConfirmDialog.show(getContext(), Arrays.asList("确定删除此条评论?", "删除", "取消"), (dialog, which) -> {
                // Index 0 is ignored, so tapping the title row does nothing.
                if (which != 0) {
                    if (which == 1) {
                        deleteComment(commentItem.comment.commentId);
                        dialog.dismiss();
                    } else if (which == 2) {
                        dialog.dismiss();
                    }
                }
            }, true);
            break;

        // Hides the expander and rebinds the full text once, picking the text the same way setData
        // does.
        case R.id.ShowDetailAll:
            mLayoutAll.setVisibility(View.GONE);
            if (!commentItem.showAllContent) {
                commentItem.showAllContent = true;
                bindContent(isTopic ? (commentItem.comment.substance != null ? commentItem.comment.substance.text : "")
                    : commentItem.comment.content);
            }
            break;
        case R.id.ReplyComment:
            CommentActivity.startReply((BaseActivity)getContext(), isTopic, commentItem.comment.commentId, commentItem.comment.user.name,
                    commentItem.comment.user.id, parentId);
            break;
        // pendingPraise is set first. When logged out, the login screen opens and the flag stays
        // set for PendingPraiseListener; when logged in, it is cleared and the animation and
        // request run at once.
        case R.id.ReplyPraise:
            pendingPraise = true;
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.launch((BaseActivity)getContext());
                logined = false;
            }
            if (logined) {
                pendingPraise = false;
                playPraiseAnimation();
                sendPraise();
            }
            break;
        // Appends the replies beyond those already in the adapter, such as 3 more when 8 exist and
        // 5 are shown, then marks the item so later binds keep the expander hidden.
        case R.id.ShowMore:
            mLayoutMore.setVisibility(View.GONE);
            if(commentItem.replyAdapter != null) {
                commentItem.replyAdapter.addReplies(commentItem.comment.replyList.subList(commentItem.replyAdapter.replies.size(), commentItem.comment.replyList.size()));
            }
            commentItem.showAllReply = true;
            break;
        default:
            break;
        }
    }

    private void openUserDetail(String id, String avatar) {
        UserDetailActivity.start((BaseActivity)getContext(), id, avatar);
    }
}
