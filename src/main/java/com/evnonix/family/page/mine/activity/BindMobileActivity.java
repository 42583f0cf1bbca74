/*
 * Links a mobile number to the signed-in account: the user types a number, requests a verification
 * code, and a successful bind call saves a masked number into the cached UserDetail and finishes
 * with RESULT_OK. Two TextWatchers drive the flow, one enabling the get-code button at 11
 * characters and one submitting automatically when the code reaches 4 characters. VerifyCodeTimer
 * and the codeCounting flag share control of the get-code button, so the mobile watcher leaves it
 * alone during the 60-second countdown. Network calls are registered through addSubscription and
 * their results handled on the main thread.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;
import com.evnonix.family.utils.exception.ApiIssueException;
import com.evnonix.family.view.dialog.MessageDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseActivity{

    /**
     * Stays 0 unless startForResult ran, which sets it to 101 and passes it as the request code;
     * being static, the value persists across instances.
     */
    static int requestCode = 0;
    @Bind(R.id.MobileEditText)
    EditText mMobileEditText;
    @Bind(R.id.CodeEditText)
    EditText mCodeEditText;

    @Bind(R.id.GetCodeButton)
    Button mGetCodeButton;
    @Bind(R.id.TextViewName)
    TextView mTextViewName;


    @Bind(R.id.ImageViewLogo)
    ImageView mImageViewLogo;

    /**
     * Created on the first successful code request and reused for later ones; onDestroy cancels
     * it.
     */
    VerifyCodeTimer countDownTimer = null;
    /**
     * True from the timer's first tick until onFinish; while set, mobileTextWatcher does not
     * change the get-code button.
     */
    private boolean codeCounting = false;

    public static void start(Activity activity,Boolean isWeibo){
        Intent intent = new Intent(activity,BindMobileActivity.class);
        intent.putExtra("weiBo",isWeibo);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, Boolean isWeibo) {
        requestCode = 101;
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("weiBo", isWeibo);
        activity.startActivityForResult(intent, BindMobileActivity.requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE,"绑定手机号");
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        // The cached UserDetail is dereferenced directly, so one must already be held; a non-blank
        // avatar is loaded as a 100x100 thumbnail.
        UserDetail userDetail1 = AccountManager.getInstance().getUserDetail();
        //load 左侧头像
        String url = null;
        if (!TextUtils.isEmpty(userDetail1.avatar)) {
            url = QiniuImageUrl.thumbnailUrl(userDetail1.avatar, 100, 100);
        }
        int res = R.drawable.weixin_logo;
        if(getIntent().getBooleanExtra("weiBo",false)){
            res = R.drawable.weibo_logo;
        }

        // With a null url Picasso shows the placeholder, so users without an avatar see the
        // weixin_logo or weibo_logo drawable chosen from the weiBo extra.
        Picasso.with(this).load(url).placeholder(res).error(res).fit().into(mImageViewLogo);

        mMobileEditText.addTextChangedListener(mobileTextWatcher);
        mCodeEditText.addTextChangedListener(codeTextWatcher);
        mTextViewName.setText(AccountManager.getInstance().getUserDetail().name);
    }

    @OnClick({R.id.GetCodeButton,R.id.ButtonBind})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.GetCodeButton:
                if(validateMobile()) {
                    String mobile = mMobileEditText.getText().toString().trim();
                    showLoading("", false);
                    Subscription subscription = AppComponents.getInstance()
                            .getHttpClient().getService(UserApi.class)
                            .getMobileAuthCode(mobile, 2)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                hideLoading();
                                // Any non-blank message from the server is shown as a toast before
                                // the countdown starts.
                                if (!UrlUtils.isBlank((CharSequence) result.msg)) {
                                    ToastUtil.show(this, result.msg);
                                }
                                if (countDownTimer == null) {
                                    countDownTimer = new VerifyCodeTimer();
                                }
                                // The countdown starts only after the code request succeeds, and
                                // the button stays disabled until onFinish.
                                countDownTimer.start();
                            }, throwable -> {
                                // Error code 90020 gets the server's message in a MessageDialog
                                // and the loading indicator is hidden here; every other failure
                                // goes to handleError.
                                if (throwable instanceof ApiIssueException
                                        && ((ApiIssueException) throwable).code == 90020) {
                                    MessageDialog.show(this, throwable.getMessage());
                                    hideLoading();
                                } else {
                                    handleError(throwable);
                                }
                            });
                    addSubscription(subscription);
                }
                break;
            case R.id.ButtonBind:
                // validateCode rechecks the mobile number first, so bind runs only with a valid
                // number and a non-blank code.
                if(validateCode()) {
                    bindMobile(mMobileEditText.getText().toString().trim(),mCodeEditText.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends the bind request; on success it updates the cached profile, returns RESULT_OK to the
     * caller and closes the screen, while failures are logged as an event carrying the error
     * message and then passed to handleError.
     */
    private void bindMobile(String mobile,String code){
        showLoading("", false);
        Subscription subscription = AppComponents.getInstance().getHttpClient()
                .getService(UserApi.class)
                .bind(1, mobile, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    EventLog.log(createEvent("绑定成功"));
                    hideLoading();
                    // The saved mobile keeps the first three characters and everything from index
                    // 7 on, with four asterisks between, so 13800001234 becomes 138****1234;
                    // substring(7) needs at least 7 characters after trimming.
                    UserDetail userDetail = AccountManager.getInstance().getUserDetail();
                    // 手机号中间四位打码
                    userDetail.mobile = mobile.trim().substring(0, 3) + "****"
                            + mobile.trim().substring(7);
                    userDetail.isBindMobile = 1;
                    AccountManager.getInstance().saveUserDetail(userDetail);
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    EventLog.log(createEvent("绑定失败").addParam("失败原因", throwable.getMessage()));
                    handleError(throwable);
                });
        addSubscription(subscription);
    }

    /**
     * Returns true only when the mobile is valid and the code field has non-whitespace text; a
     * blank code triggers showPasswordEmpty instead.
     */
    private boolean validateCode(){
        boolean flag = false;
        if(validateMobile()) {
            String code = mCodeEditText.getText().toString();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
                showPasswordEmpty();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Blank or whitespace-only input gets the empty-number message, and a trimmed value that
     * UrlUtils.isPhoneNumber rejects gets the wrong-number message.
     */
    private boolean validateMobile(){
        boolean flag = false;
        String mobile = mMobileEditText.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile.trim())) {
            ToastUtil.show(this,getString(R.string.msg_mobile_is_null));
        } else {
            if(!UrlUtils.isPhoneNumber(mobile.trim())){
                ToastUtil.show(this,getString(R.string.msg_mobile_num_wrong));
            }else{
                flag = true;
            }

        }
        return flag;
    }

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submits as soon as the code reaches exactly 4 characters, so typing the last digit
            // binds without pressing ButtonBind.
            if (!UrlUtils.isBlank(s)) {
                if (s.length() == 4) {
                    if(validateCode()){
                        bindMobile(mMobileEditText.getText().toString(),mCodeEditText.getText().toString());
                    }
                }
            }
        }
    };

    private TextWatcher mobileTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only for exactly 11 non-blank characters with no countdown
            // running; for example 10 characters disables it, but while codeCounting is true
            // neither branch changes it.
            if (!UrlUtils.isBlank(s) && s.length() == 11 && !codeCounting) {
                mGetCodeButton.setEnabled(true);
                mGetCodeButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                if(!codeCounting) {
                    mGetCodeButton.setEnabled(false);
                    mGetCodeButton.setTextColor(getResources().getColor(R.color.d));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks that would update mGetCodeButton after the screen is
        // destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    final class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer() {
            // 60 seconds in total, with one tick per second.
            super(60L * 1000L, 1000L);
        }

        @Override
        public final void onFinish() {
            // Restores the button label, enabled state and color, and clears codeCounting so
            // mobileTextWatcher can manage the button again.
            mGetCodeButton.setText(getString(R.string.get_verify_code));
            mGetCodeButton.setEnabled(true);
            mGetCodeButton.setTextColor(getResources().getColor(R.color.white));
            codeCounting = false;
        }

        @Override
        public final void onTick(final long millisUntilFinished) {
            // codeCounting is set on each tick rather than at start; the label shows whole seconds
            // left, so 45000 ms remaining displays 45S.
            codeCounting = true;
            mGetCodeButton.setEnabled(false);
            mGetCodeButton.setTextColor(getResources().getColor(R.color.d));
            mGetCodeButton.setText(String.valueOf(millisUntilFinished / 1000L) + "S");
        }
    }
}
