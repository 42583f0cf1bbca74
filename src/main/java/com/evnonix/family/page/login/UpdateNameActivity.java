/*
 * Lets the user enter a nickname and saves it. Submit trims the text, rejects empty input with a
 * toast, closes the page when the name matches the stored one, and otherwise sends it through
 * UserApi.updateUserName. The response is observed on the main thread and goes to
 * UpdateNameSuccessAction or UpdateNameErrorAction, which call onNameUpdated or
 * onNameUpdateFailed. The first stores the name locally and finishes with RESULT_OK.
 */
package com.evnonix.family.page.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/name")
public class UpdateNameActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance; startForResult sets it to 0x64 (100), and start
     * leaves it unchanged.
     */
    public static int requestCode;
    @Bind(R.id.EditTextName)
    EditText mEditTextName;

    public static void start(Activity activity, boolean skip, String content) {
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("skip", skip);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * Sends the same extras as start plus requestCode 0x64 (100), both as an extra and as the
     * request code, so the caller's onActivityResult sees 100 with RESULT_OK after a successful
     * save.
     */
    public static void startForResult(Activity activity, boolean skip, String content) {
        requestCode = 0x64;
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("skip", skip);
        intent.putExtra("content", content);
        intent.putExtra("requestCode", 0x64);
        activity.startActivityForResult(intent, 0x64);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "填写昵称");
        setContentView(R.layout.activity_login_update_name);
        // Binding must follow setContentView so the name field and submit button exist to be
        // found.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ButtonSubmit)
    public void submit() {
        // Trimming makes input of only spaces count as empty: for example, "  " becomes "" and
        // shows the toast.
        String name = mEditTextName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getApplicationContext(), "昵称不可以为空");
        } else {
            // Matching the stored name skips the request entirely; getUserDetail must be non-null
            // here, or this throws NullPointerException.
            if (name.equals(AccountManager.getInstance().getUserDetail().name)) {
                super.finish();
            } else {
                // Both outcome handlers hide this loading indicator again.
                showLoading("", false);
                // observeOn moves results to the main thread so the handlers can update views and
                // finish the page.
                Subscription subscription = AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                        .updateUserName(name)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UpdateNameSuccessAction.create(this, name), UpdateNameErrorAction.create(this));
                addSubscription(subscription);
            }
        }
    }

    // Stores the new name in the local account and closes the page with RESULT_OK.
    static void onNameUpdated(UpdateNameActivity activity, String name) {
        activity.hideLoading();
        // The cached UserDetail is changed in place and then passed to saveUserDetail, so the new
        // name matches what was submitted, not any value from the response.
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.name = name;
        AccountManager.getInstance().saveUserDetail(detail);
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Hides the loading indicator, then passes the error to onError2; the page stays open so the
     * user can try again.
     */
    static void onNameUpdateFailed(UpdateNameActivity activity, Throwable e) {
        activity.hideLoading();
        activity.onError2(e);
    }
}
