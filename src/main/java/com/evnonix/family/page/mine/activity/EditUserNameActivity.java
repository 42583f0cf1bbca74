/*
 * Screen for editing the user's nickname, reachable through the route on the class as well as
 * through start. The input is filled from the cached user detail. The toolbar action runs
 * saveName, which rejects an empty name and closes on an unchanged one. Otherwise it sends the
 * name to the server, and on success saves the cached detail and returns RESULT_OK.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/edit_name")
public class EditUserNameActivity extends BaseActivity {

    @Bind(R.id.EditTextName)
    EditText mEditTextName;

    public static void start(Activity context){
        Intent intent = new Intent(context, EditUserNameActivity.class);
        context.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "昵称", "完成", v -> saveName());

        setContentView(R.layout.activity_user_edit_name);

        ButterKnife.bind(this);
        String name = AccountManager.getInstance().getUserDetail().name;
        mEditTextName.setText(name);
        // For a non-empty name the cursor moves to its end; for an empty one setSelection is
        // skipped.
        if (!TextUtils.isEmpty(name)) {
            mEditTextName.setSelection(name.length());
        }
    }

    void saveName() {
        String name = mEditTextName.getText().toString().trim();
        // The check runs on the trimmed text, so a name of only spaces is rejected with a toast
        // and the screen stays open.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getApplicationContext(), "昵称为空: 昵称不可以为空");
        } else if (name.equals(AccountManager.getInstance().getUserDetail().name)) {
            super.finish();
        } else {
            showLoading("", false);
            addSubscription(AppComponents.getInstance().getHttpClient()
                    .getService(UserApi.class)
                    .updateUserName(name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onNameUpdated(name), this::onUpdateFailed));
        }
    }

    /**
     * Hides loading, then writes the trimmed name into the cached user detail; unlike the
     * signature and description screens, no MyBrief flag is set.
     */
    void onNameUpdated(String name) {
        hideLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.name = name;
        AccountManager.getInstance().saveUserDetail(detail);
        setResult(RESULT_OK);
        super.finish();
    }

    void onUpdateFailed(Throwable e) {
        hideLoading();
        handleError(e);
    }
}
