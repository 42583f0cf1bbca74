/*
 * Lets the signed-in user edit their title. onCreate fills the field from the cached user detail,
 * and the toolbar's action runs saveTitle, which rejects the input, closes the screen, or sends
 * the new title to the server. On success onTitleSaved updates and stores the cached detail and
 * closes with RESULT_OK; on failure onTitleSaveFailed passes the error to the base class.
 */
package com.evnonix.family.page.mine.activity;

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
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class EditUserTitleActivity extends BaseActivity {

    @Bind(R.id.EditTextTitle)
    EditText mEditTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "头衔", "完成", v -> saveTitle());
        setContentView(R.layout.activity_user_edit_title);
        // Binding has to follow setContentView, because the EditText only exists once the layout
        // is inflated.
        ButterKnife.bind(this);
        String title = AccountManager.getInstance().getUserDetail().title;
        mEditTextTitle.setText(title);
        // The guard keeps a null title from reaching length(); for a non-empty title the cursor is
        // placed after its last character.
        if (!TextUtils.isEmpty(title)) {
            mEditTextTitle.setSelection(title.length());
        }
    }

    /**
     * There are four outcomes: empty text shows a toast, an unchanged title closes without a
     * result, a length of 4 to 15 inclusive is sent, and anything else, such as 3 or 16
     * characters, reaches the final toast.
     */
    void saveTitle() {
        String title = mEditTextTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(getApplicationContext(), "头衔不可以为空");
        } else if (title.equals(AccountManager.getInstance().getUserDetail().title)) {
            super.finish();
        } else if (title.length() >= 4 && title.length() <= 15) {
            showLoading("", false);
            // observeOn moves both callbacks to the main thread, so they can touch views and
            // finish the activity.
            addSubscription(AppComponents.getInstance().getHttpClient().getService(UserApi.class).updateUserTitle(title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onTitleSaved(title), this::onTitleSaveFailed));
        } else {
            ToastUtil.show(getApplicationContext(), "头衔不可以少于4个字");
        }
    }

    void onTitleSaved(String title) {
        // The loading view is hidden first; the cached detail is then changed in place and saved
        // before the result is set and the screen closes.
        hideLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.title = title;
        AccountManager.getInstance().saveUserDetail(detail);
        setResult(RESULT_OK);
        super.finish();
    }

    void onTitleSaveFailed(Throwable e) {
        hideLoading();
        handleError(e);
    }

}
