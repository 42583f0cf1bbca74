/*
 * Screen for choosing the user's sex, where 1 stands for the male option and 2 for the female one.
 * The sex field holds the on-screen choice. Tapping an option sets it and calls finish, which this
 * class overrides to compare the choice with the stored value. A difference sends an update and
 * delays closing until the server replies; an equal value closes at once.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;

import rx.android.schedulers.AndroidSchedulers;

public class EditUserSexActivity extends BaseActivity {

    @Bind(R.id.ImagMale)
    TextView mImagMale;
    @Bind(R.id.ImageFemale)
    TextView mImageFemale;
    /**
     * Current on-screen choice. It differs from the stored value only while an update is pending.
     */
    int sex;

    public static void start(Activity context) {
        Intent intent = new Intent(context, EditUserSexActivity.class);
        context.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "性别");

        setContentView(R.layout.activity_user_edit_sex);

        ButterKnife.bind(this);
        setSex(getSex());
    }

    private void setSex(int newSex) {
        sex = newSex;
        // Any value other than 1, such as 0, shows the female marker.
        if (sex != 1) {
            mImageFemale.setVisibility(View.VISIBLE);
            mImagMale.setVisibility(View.GONE);
        } else {
            mImageFemale.setVisibility(View.GONE);
            mImagMale.setVisibility(View.VISIBLE);
        }
    }

    private static int getSex(){
      return AccountManager.getInstance().getUserDetail().sex;
    }

    @OnClick({R.id.MaleContainer, R.id.FemaleContainer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MaleContainer:
                setSex(1);
                finish();
                break;
            case R.id.FemaleContainer:
                setSex(2);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        boolean canFinish = true;
        // The default back press also reaches this finish, so backing out with an unchanged choice
        // closes immediately.
        if (sex != getSex()) {
            canFinish = false;
            showLoading("", false);
            addSubscription(AppComponents.getInstance().getHttpClient()
                            .getService(UserApi.class)
                            .updateUserSex(sex)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> onSexUpdated(), this::onUpdateFailed)
            );
        }

        if (canFinish) {
            super.finish();
        }
    }

    void onSexUpdated() {
        hideLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.sex = sex;
        AccountManager.getInstance().saveUserDetail(detail);
        setResult(RESULT_OK);
        // 跳过重写的 finish()，避免再次发起请求
        super.finish();
    }

    void onUpdateFailed(Throwable e) {
        hideLoading();
        handleError(e);
        // Restores the marker to the stored value and keeps the screen open, so a later finish
        // compares equal and simply closes.
        setSex(getSex());
    }
}
