/*
 * Screen for editing the user's short signature, with a 17-character counter. onCreate fills the
 * input from the cached user detail, and a text watcher keeps the label showing how many
 * characters remain. The toolbar action runs saveBrief, which sends a changed value to the server.
 * On success it saves the cached detail and a change flag and returns RESULT_OK; on failure the
 * screen stays open.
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

public class EditUserBriefActivity extends BaseActivity {

    @Bind(R.id.EditTextTitle)
    EditText mEditTextBrief;
    @Bind(R.id.DetailTextHint)
    TextView mDetailTextHint;

    /**
     * Uses request code 102, the same code as the name, description and sex edit screens.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context, EditUserBriefActivity.class);
        context.startActivityForResult(intent, 102);
    }

    private TextWatcher briefWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int inputLength = 0;
            // Text equal to the hint, ignoring case, counts as empty, so the label shows 17;
            // otherwise "hello" gives 17 - 5 = 12.
            if (s != null && !s.toString().equalsIgnoreCase(mEditTextBrief.getHint().toString())){
                inputLength = s.toString().length();
            }
            mDetailTextHint.setText(String.valueOf(17 - inputLength));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "签名", "完成", v -> saveBrief());

        setContentView(R.layout.activity_user_edit_brief);

        ButterKnife.bind(this);
        String brief = AccountManager.getInstance().getUserDetail().brief;
        // A longer stored signature is cut to its first 17 characters, so a 20-character value
        // shows 17 characters and a count of 0.
        if (brief.length() > 17)
            brief = brief.substring(0, 17);
        mEditTextBrief.setText(brief);
        // The watcher is added after setText, so the initial text does not trigger it. The count
        // for that text is set by hand below, and an empty value leaves the label as the layout
        // defines it.
        mEditTextBrief.addTextChangedListener(briefWatcher);
        if (!TextUtils.isEmpty(brief)) {
            mEditTextBrief.setSelection(brief.length());
            mDetailTextHint.setText(String.valueOf(17 - brief.length()));
        }
    }

    void saveBrief() {
        String brief = mEditTextBrief.getText().toString().trim();
        // The trimmed text is compared with the stored signature. An unchanged value closes the
        // screen with no request and no result set.
        if (brief.equals(AccountManager.getInstance().getUserDetail().brief)) {
            super.finish();
        } else {
            showLoading("", false);
            addSubscription(AppComponents.getInstance().getHttpClient()
                    .getService(UserApi.class)
                    .updateUserBrief(brief)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onBriefUpdated(brief), this::onUpdateFailed));
        }
    }

    /**
     * Stores the trimmed text that was sent, not any value from the response. It also sets the
     * saved MyBrief change flag.
     */
    void onBriefUpdated(String brief) {
        MyBrief myBrief = ConfigCache.defaultConfig(MyBrief.class);
        myBrief.isChanged = true;
        ConfigCache.save(myBrief);
        hideLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.brief = brief;
        AccountManager.getInstance().saveUserDetail(detail);
        setResult(RESULT_OK);
        super.finish();
    }

    void onUpdateFailed(Throwable e) {
        hideLoading();
        handleError(e);
    }
}
