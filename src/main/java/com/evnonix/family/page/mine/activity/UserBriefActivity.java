/*
 * Full-screen card showing a user's avatar, name and description, with a close button. The user
 * comes from the "detail" extra set by start. When that extra is missing, the page falls back to
 * the signed-in account's details. The avatar is loaded by Picasso from a thumbnail URL sized to
 * the screen density. Closing goes through finishToHome.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.widget.CircleMaskImageView;

public class UserBriefActivity extends BaseActivity {

    @Bind(R.id.ImageViewAvatarBg)
    CircleMaskImageView mImageViewAvatarBg;
    @Bind(R.id.ImageViewAvatar)
    CircleMaskImageView mImageViewAvatar;
    @Bind(R.id.ImageViewAvatarLayout)
    RelativeLayout mImageViewAvatarLayout;
    @Bind(R.id.UserName)
    TextView mUserName;
    @Bind(R.id.UserBrief)
    TextView mUserBrief;
    @Bind(R.id.CloseImage)
    ImageView mCloseImage;

    /**
     * The detail must be Serializable to travel as an extra. Without it, the page falls back to
     * AccountManager's getUserDetail().
     */
    public static void start(Context context, UserDetail userDetail) {
        Intent intent = new Intent(context, UserBriefActivity.class);
        intent.putExtra("detail", userDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("个人简介详情");
        // Passing null removes any support action bar.
        setSupportActionBar(null);
        setContentView(R.layout.activity_user_brief);
        ButterKnife.bind(this);
        UserDetail userDetail = (UserDetail) getIntent().getSerializableExtra("detail");
        // A missing extra, for example when the page is opened without start, falls back to the
        // account's details. After this point userDetail is expected to be non-null.
        if (userDetail == null) {
            userDetail = AccountManager.getInstance().getUserDetail();
        }

        final String avatar = userDetail.avatar;
        String url = null;
        // The URL stays null when the avatar is empty, and Picasso then shows the placeholder.
        if (!TextUtils.isEmpty(avatar)) {
            // The thumbnail is requested at 40 dp square in pixels. At a density of 3.0, for
            // example, that is 120 by 120.
            url = QiniuImageUrl.thumbnailUrl(avatar,
                    (int) (40 * DeviceInfo.screenDensity),
                    (int) (40 * DeviceInfo.screenDensity));
        }
        Picasso.with(this).load(url).
                placeholder(R.drawable.my_avatar_big).
                error(R.drawable.my_avatar_big).into(mImageViewAvatar);

        // 用户名
        mUserName.setText(userDetail.name);
        mUserBrief.setText(userDetail.desc);
    }


    @OnClick(R.id.CloseImage)
    public void onClick() {
        // Closing goes through finishToHome rather than a plain finish.
        finishToHome();
    }
}
