/*
 * Profile header for a user: it inflates its layout and fills the name, brief, description, fan
 * and follow counts, summary line and avatar from a UserDetail. It shows either the avatar or a
 * three-tab bar, depending on the mode. setData stores the user and renders it; while the view is
 * attached it is registered on the app's Otto bus, and bus events adjust the stored counts or
 * re-render. Clicks open the follow lists or the brief screen, or move the tab highlight and
 * underline and notify an ITabClickListener. It also reapplies a saved list height when it becomes
 * visible and posts its new height whenever its size changes.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.FollowChangeEvent;
import com.evnonix.family.event.RecommendFollowChangeEvent;
import com.evnonix.family.event.StatusEvent;
import com.evnonix.family.event.UserUpdateEvent;
import com.evnonix.family.event.ValueEvent;
import com.evnonix.family.page.mine.activity.FollowListActivity;
import com.evnonix.family.page.mine.activity.UserBriefActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.QiniuImageUrl;

public class UserHeaderView extends LinearLayout {

   @Bind(R.id.ImageViewAvatarBg) CircleMaskImageView mImageViewAvatarBg;
   @Bind(R.id.ImageViewAvatar) CircleMaskImageView mImageViewAvatar;
   @Bind(R.id.ImageViewAvatarLayout) RelativeLayout mImageViewAvatarLayout;
   @Bind(R.id.UserName) TextView mUserName;
   @Bind(R.id.UserDesc) TextView mUserDesc;
   @Bind(R.id.UserBrief) TextView mUserBrief;
   @Bind(R.id.UserDescDown) ImageView mUserDescDown;
   @Bind(R.id.UserSum) TextView mUserSum;

   @Bind(R.id.TextViewFan) TextView mTextViewFan;
   @Bind(R.id.LinearLayoutFan) RelativeLayout mLinearLayoutFan;
   @Bind(R.id.TextViewFollow) TextView mTextViewFollow;
   @Bind(R.id.LinearLayoutFollow) RelativeLayout mLinearLayoutFollow;

   @Bind(R.id.LayoutSelectTab) LinearLayout mLayoutSelectTab;
   @Bind(R.id.TextViewVideo) TextView mTextViewVideo;
   @Bind(R.id.TextViewTopic) TextView mTextViewTopic;
   @Bind(R.id.TextViewGrass) TextView mTextViewGrass;

   /**
    * Optional and null until setOnTabClickListener is called; tab clicks still move the highlight
    * without it.
    */
   private ITabClickListener tabClickListener;


   /**
    * Height applied by restoreHeight; the default of 0 means nothing is saved and leaves the
    * layout params untouched.
    */
   public int savedHeight = 0;

   /**
    * The object passed to setData, whose counts are changed in place by the event handlers. It is
    * null until setData runs or the view first becomes visible, and every bus handler returns
    * early while it is null.
    */
   UserDetail user;
   int unusedCountB = 0;
   int unusedCountC = 0;
   int unusedCountD = 0;
   int unusedCountE = 0;

   public UserHeaderView(Context context) {
      super(context);
      initView();
   }

   public UserHeaderView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public UserHeaderView(Context context, AttributeSet attrs, int defStyleRes) {
      super(context, attrs, defStyleRes);
      initView();
   }

   @Bind(R.id.LayoutBottom) View mLayoutBottom;

   /**
    * Inflation must come before bind, because the ids are looked up among the inflated children,
    * and selectTab(0) needs the bound views. selectTab casts the context to BaseActivity, so every
    * constructor requires a BaseActivity context.
    */
   private void initView() {
      LayoutInflater.from(getContext()).inflate(R.layout.view_user_header, this);

      ButterKnife.bind(this);


      selectTab(0);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The view is registered only while attached, and each attach is paired with the unregister
      // in onDetachedFromWindow.
      AppComponents.getInstance().getBus().register(this);
   }

   @Override
   protected void onDetachedFromWindow() {
      AppComponents.getInstance().getBus().unregister(this);
      super.onDetachedFromWindow();
   }

   /**
    * refreshData reads user's fields directly, so user must not be null; type is passed on to
    * setContentMode.
    */
   public void setData(UserDetail user, int type) {
      this.user = user;
      refreshData();
      setContentMode(type);
   }

   public final void setContentMode(int mode) {
      // mode 0 shows the avatar, any other mode shows the tab bar instead
      if (0 == mode) {
         mImageViewAvatar.setVisibility(View.VISIBLE);
         mLayoutSelectTab.setVisibility(View.GONE);
      }
      else {
         mImageViewAvatar.setVisibility(View.GONE);
         mLayoutSelectTab.setVisibility(View.VISIBLE);
      }
   }

   private void refreshData() {

      // A null or empty name shows a fixed fallback label instead.
      if (!TextUtils.isEmpty(user.name)) {
         mUserName.setText(user.name);
      }
      else {
         mUserName.setText("未登录");
      }
      if (!TextUtils.isEmpty(user.brief)) {
         mUserBrief.setVisibility(VISIBLE);
         mUserBrief.setText(user.brief);
      }
      else {
         mUserBrief.setVisibility(GONE);
      }
      // The arrow is hidden first so that one left from a previous long description does not stay
      // when the new one is short or empty.
      mUserDescDown.setVisibility(GONE);
      if (!TextUtils.isEmpty(user.desc)) {
         mUserDesc.setVisibility(VISIBLE);
         mUserDesc.setMaxLines(5);
         mUserDesc.setText(user.desc);
         // Posted so that it runs after the text has been laid out, when getLineCount is
         // meaningful. For example, a description wrapping to 3 lines collapses to one line and
         // shows the arrow, which is what lets onClick open the brief screen.
         mUserDesc.post(new Runnable() {
            @Override
            public void run() {
               if (mUserDesc.getLineCount() > 1) {
                  mUserDesc.setMaxLines(1);
                  mUserDescDown.setVisibility(VISIBLE);
               }
            }
         });
      }
      else {
         mUserDesc.setVisibility(GONE);
      }
      // Appending to an empty string turns the count into text; setText with a bare int would be
      // read as a resource id.
      mTextViewFan.setText(user.fanCount + "");
      mTextViewFollow.setText(user.followCount + "");
      renderSummary(user);
      setAvatar(user.avatar);
   }

   public void setAvatar(String url) {
      String downloada = "";
      if (!TextUtils.isEmpty(url)) {
         // The thumbnail is 40 dp square in pixels, truncated to an int; for example, at a density
         // of 3.0 it is 120 by 120.
         downloada = QiniuImageUrl.thumbnailUrl(url, (int) (40 * DeviceInfo.screenDensity), (int) (40 * DeviceInfo.screenDensity));
      }
      else {
         // With a null path, Picasso sends no request and shows the placeholder drawable.
         downloada = null;
      }
      Picasso.with(getContext()).load(downloada).placeholder(R.drawable.my_avatar_big).error(R.drawable.my_avatar_big).into(mImageViewAvatar);
   }

   @Override
   public Bitmap getDrawingCache() {
      // Returns the avatar's cache rather than the whole header's to any caller asking this view
      // for its drawing cache.
      return mImageViewAvatar.getDrawingCache();
   }

   public final void renderSummary(UserDetail user) {
      // The counts appear in the order video, play, useful, with two spaces between the groups.
      StringBuffer buffer = new StringBuffer();
      buffer.append("共").append(user.videoCount).append("个视频");
      buffer.append("  播放").append(user.playCount).append("次");
      buffer.append("  被种草").append(user.usefulCount).append("次");
      mUserSum.setText(buffer.toString());
   }

   @Subscribe
   public void onVideoUseEvent(StatusEvent event) {
      // event.message is compared with the user id. A success adds one to the useful count and a
      // failure removes one, then only the summary line is redrawn.
      if (user != null && user.id.equals(event.message)) {
         user.usefulCount += event.success ? 1 : -1;
         renderSummary(user);
      }
   }

   @Subscribe
   public void UpdateChange(UserUpdateEvent event) {
      if (user == null) {
         return;
      }
      refreshData();
   }

   @Subscribe
   public void FollowChange(FollowChangeEvent event) {

      if (user == null) {
         return;
      }
      if (user.id.equals(event.userID)) {
         // A followStatus of 0 lowers the fan count by one and any other value raises it; for
         // example, 10 fans and status 1 show 11.
         user.fanCount += event.followStatus == 0 ? -1 : 1;
         mTextViewFan.setText(user.fanCount + "");
      }
      else if (user.id.equals(AccountManager.getInstance().getUserDetail().id)) {
         mTextViewFollow.setText(user.followCount + "");
      }
   }

   @Subscribe
   public void onFollowChanged(RecommendFollowChangeEvent evnet) {
      if (user == null) {
         return;
      }
      if (user.id.equals(AccountManager.getInstance().getUserDetail().id)) {
         mTextViewFollow.setText(user.followCount + "");
      }
   }

   @OnClick({R.id.UserDescDown, R.id.TextViewVideo, R.id.TextViewTopic, R.id.TextViewGrass, R.id.LinearLayoutFan, R.id.LinearLayoutFollow})
   public void onClick(View view) {
      // type is 0 on the logged-in account's own header and 2 on anyone else's. The launches below
      // add it to a base of 1 for fans and 0 for follows, giving 1 or 3 for fans and 0 or 2 for
      // follows.
      int type = 0;
      if (!user.id.equals(AccountManager.getInstance().getUserDetail().id)) {
         type = 2;
      }
      else {
         type = 0;
      }

      switch (view.getId()) {
         case R.id.UserDesc:
         case R.id.UserDescDown:
            // Only a visible arrow, meaning the description was collapsed, opens the full brief.
            if (mUserDescDown.getVisibility() == VISIBLE) {
               UserBriefActivity.start(getContext(), user);
            }
            break;
         case R.id.TextViewVideo:
            // Each tab first moves the highlight and underline, then passes the same index, 0 to
            // 2, to the listener if one is set.
            selectTab(0);
            if (tabClickListener != null) {
               tabClickListener.click(0);
            }
            break;
         case R.id.TextViewTopic:
            selectTab(1);
            if (tabClickListener != null) {
               tabClickListener.click(1);
            }
            break;
         case R.id.TextViewGrass:
            selectTab(2);
            if (tabClickListener != null) {
               tabClickListener.click(2);
            }
            break;
         case R.id.LinearLayoutFan:
            FollowListActivity.launch(getContext(), 1 + type, user.id);

            break;
         case R.id.LinearLayoutFollow:
            FollowListActivity.launch(getContext(), type, user.id);
            break;
      }
   }

   public void setOnTabClickListener(ITabClickListener listener) {
      this.tabClickListener = listener;
   }

   /**
    * All three tabs are reset to color d, then the chosen one gets color b. Any index other than 0
    * or 1 selects the third tab.
    */
   private void selectTab(int index) {
      mTextViewVideo.setTextColor(getResources().getColor(R.color.d));
      mTextViewTopic.setTextColor(getResources().getColor(R.color.d));
      mTextViewGrass.setTextColor(getResources().getColor(R.color.d));
      int start = 0;
      if (index == 0) {
         start = 1;
         mTextViewVideo.setTextColor(getResources().getColor(R.color.b));
      }
      else if (index == 1) {
         start = 3;
         mTextViewTopic.setTextColor(getResources().getColor(R.color.b));
      }
      else {
         start = 5;
         mTextViewGrass.setTextColor(getResources().getColor(R.color.b));
      }
      // The cast throws unless the context is a BaseActivity.
      int width = ((BaseActivity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
      LinearLayout.LayoutParams params = (LayoutParams) mLayoutBottom.getLayoutParams();
      // start/6 (1/6, 3/6 or 5/6) is the centre of the first, second or third equal third of the
      // width, and the margin then moves left by half of 25 dp in pixels. For example, width 1080
      // and index 1 give 1080*3/6 = 540, and if dpToPx returns 50, leftMargin is 515.
      params.leftMargin = width * start / 6 - AppUtil.dpToPx(getContext(), 25) / 2;
      mLayoutBottom.setLayoutParams(params);
   }

   public interface ITabClickListener {
      void click(int i);
   }


   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      // If setData was never called, the header fills from the logged-in account on first display.
      // After that it is re-rendered from the stored user each time it becomes visible.
      if (visibility == View.VISIBLE) {
         if (user == null) {
            setData(AccountManager.getInstance().getUserDetail(), 0);
         }
         refreshData();
      }
   }

   @Override
   protected void dispatchVisibilityChanged(View changedView, int visibility) {
      // This hook and onWindowVisibilityChanged both reapply the saved height: this one fires when
      // the view or an ancestor becomes visible, the other when the window returns.
      super.dispatchVisibilityChanged(changedView, visibility);
      if (visibility == View.VISIBLE) {
         restoreHeight();
      }
   }

   @Override
   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      if (visibility == View.VISIBLE) {
         restoreHeight();
      }
   }

   private void restoreHeight() {
      // Nothing changes before the view has layout params or while no height is saved.
      if (getLayoutParams() != null && savedHeight != 0) {
         // The cast assumes the parent is an AbsListView, such as a list header slot; layout
         // params from other parents would throw here.
         AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
         params.height = savedHeight;
         setLayoutParams(params);
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // The new height h is posted on every size change, including the first layout, when the old
      // sizes are 0.
      AppComponents.getInstance().getBus().post(new ValueEvent(h));
   }
}
