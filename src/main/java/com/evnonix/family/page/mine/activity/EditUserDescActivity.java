/*
 * Screen for editing the user's longer self-description, with a 500-character counter. It loads
 * the text from the cached user detail and shows the remaining characters as the user types. The
 * toolbar action sends a changed value; once the server accepts it, the screen saves the value
 * locally and returns RESULT_OK.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.MyBrief;

import rx.android.schedulers.AndroidSchedulers;

public class EditUserDescActivity extends BaseActivity {

    @Bind(R.id.EditTextTitle)
    EditText mEditTextBrief;
    @Bind(R.id.DetailTextHint)
    TextView mDetailTextHint;

    public static void start(Activity context){
        Intent intent = new Intent(context, EditUserDescActivity.class);
        context.startActivityForResult(intent, 102);
    }

    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int inputLength = 0;
            // Text equal to the hint, ignoring case, counts as zero characters; for 120 typed
            // characters the label reads 380.
            if (s != null && !s.toString().equalsIgnoreCase(mEditTextBrief.getHint().toString())){
                inputLength = s.toString().length();
            }
            mDetailTextHint.setText(String.valueOf(500 - inputLength));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "个人简介", "完成", v -> saveDesc());

        setContentView(R.layout.activity_user_edit_desc);
        ButterKnife.bind(this);

        // Unlike the signature, the stored value is not truncated before it is shown.
        String desc = AccountManager.getInstance().getUserDetail().desc;
        mEditTextBrief.setText(desc);
        // Added after setText so the initial text does not trigger it; the initial count is set
        // just below instead.
        mEditTextBrief.addTextChangedListener(descWatcher);
        if (!TextUtils.isEmpty(desc)) {
            mEditTextBrief.setSelection(desc.length());
            mDetailTextHint.setText(String.valueOf(500 - desc.length()) + "字");
        } else {
            mDetailTextHint.setText("500");
        }
    }

    void saveDesc() {
        String desc = mEditTextBrief.getText().toString().trim();
        // An unchanged trimmed value closes the screen with no request and no result set.
        if (desc.equals(AccountManager.getInstance().getUserDetail().desc)) {
            super.finish();
        } else {
            showLoading("", false);
            // observeOn runs both the success and error callbacks on the main thread, so they can
            // touch views and finish the activity.
            addSubscription(AppComponents.getInstance().getHttpClient()
                    .getService(UserApi.class)
                    .updateUserDesc(desc)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onDescUpdated(desc), this::onUpdateFailed));
        }
    }

    void onDescUpdated(String desc) {
        // Sets the same MyBrief flag that the signature editor sets on success.
        MyBrief myBrief = ConfigCache.defaultConfig(MyBrief.class);
        myBrief.isChanged = true;
        ConfigCache.save(myBrief);
        hideLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.desc = desc;
        AccountManager.getInstance().saveUserDetail(detail);
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Hides the loading view and hands the error to the base class. The screen stays open with the
     * typed text intact, so saving can be retried.
     */
    void onUpdateFailed(Throwable e) {
        hideLoading();
        handleError(e);
    }
}
