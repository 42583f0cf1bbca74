/*
 * Runs the login screen: a mobile number with an SMS code, or WX or WB authorization. Each path
 * ends in a login request whose UserInfo goes into AccountManager. All three chains share one
 * shape: the login result is set on AccountManager, a second request fetches the user detail, a
 * LoginUserDetailFunc attaches it, and the outcome is handled on the main thread. When the name or
 * mobile binding is still missing, follow-up screens are opened, and onActivityResult later
 * decides between finishing and logging out. The get-code button is gated by an eleven-character
 * mobile field and by a 60-second countdown; both share the codeCounting flag.
 */
package com.evnonix.family.page.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.event.WXLoginEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.page.mine.activity.BindMobileActivity;
import com.evnonix.family.page.mine.activity.WeiboOperation;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/login")
public class LoginActivity extends BaseActivity implements WeiboOperation.IAuthComplete {
    /**
     * Static, so it outlives this activity and keeps the last channel set here: 2 after a WX
     * login, 3 after a WB login. The mobile path never changes it.
     */
    public static int loginType = 0;
    @Bind(R.id.MobileEditText)
    EditText mMobileEditText;
    @Bind(R.id.CodeEditText)
    EditText mCodeEditText;
    @Bind(R.id.GetCodeButton)
    TextView mGetCodeButton;
    @Bind(R.id.LoginButton)
    Button mLoginButton;
    @Bind(R.id.HintTextView)
    TextView mHintTextView;
    @Bind(R.id.CancelButton)
    ImageButton mCancelButton;
    @Bind(R.id.WXLogin)
    ImageView mWXLogin;
    IWXAPI wxApi;
    WeiboOperation weiboOperation;
    /**
     * Created on the first successful code request and reused afterwards, so each later success
     * restarts the full 60 seconds. It stays null until then, which unsubscribeAll and
     * onActivityResult check before touching it.
     */
    CodeCountDownTimer countDownTimer = null;
    /**
     * Only the WX and WB success paths consult this before opening the name screen. The mobile
     * path checks hasUserName alone.
     */
    boolean needUpdateName;
    private Context context;
    /**
     * True while a countdown ticks. It lets mobileWatcher leave the get-code button alone, so a
     * valid number typed mid-countdown cannot re-enable it early.
     */
    private boolean codeCounting = false;

    /**
     * Always sets need_update_name to true, the same value onCreate assumes when the extra is
     * absent.
     */
    public static void launch(Activity atSelf) {
        Intent toLogin = new Intent(atSelf, LoginActivity.class);
        toLogin.putExtra("need_update_name", true);
        atSelf.startActivity(toLogin);
    }

    /**
     * The layout must be set before ButterKnife.bind, or the required lookups fail. The bus is
     * registered here so onWXLogin can receive the WX result while the activity lives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar(null);
        ButterKnife.bind(this);

        setPageName("登录");

        // Defaults to true when the launching intent carries no such extra.
        needUpdateName = getIntent().getBooleanExtra("need_update_name", true);

        mLoginButton.setOnClickListener(clickListener);
        mGetCodeButton.setOnClickListener(clickListener);

        mCodeEditText.addTextChangedListener(codeLengthWatcher);
        mMobileEditText.addTextChangedListener(mobileWatcher);

        mMobileEditText.setHint(Html.fromHtml("<small>手机号</small>"));
        mCodeEditText.setHint(Html.fromHtml("<small>验证码</small>"));

        // Starts disabled; mobileWatcher enables it once the field holds eleven characters.
        mGetCodeButton.setEnabled(false);

        // LinkMovementMethod is what makes the ClickableSpan below react to taps. The transparent
        // highlight hides the pressed background.
        mHintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mHintTextView.setHighlightColor(Color.TRANSPARENT);
        TextView hintView = mHintTextView;
        String appName = getResources().getString(R.string.app_name);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append("未注册");
        ssBuilder.append(appName);
        ssBuilder.append("，登录时自动注册且代表你同意");
        SpannableString ssuser = new SpannableString("《用户协议》");
        // The span covers the whole agreement title and opens the web host joined with the
        // protocol path through AppRouter. updateDrawState does not call super, so no link color
        // is applied and only the underline marks the link.
        ssuser.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppRouter.getInstance().open(LoginActivity.this, getString(R.string.web_host) + getString(R.string.url_user_protocol));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, ssuser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssBuilder.append(ssuser);
        hintView.setText(ssBuilder);

        // Registration must be balanced by the unregister in onDestroy.
        bus = AppComponents.getInstance().getBus();
        bus.register(this);

        context = this;

        // The app id is registered with the WX API here, before onClick can call sendReq for
        // authorization.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig2.WX_APPID);
        wxApi.registerApp(AppConfig2.WX_APPID);
        weiboOperation = new WeiboOperation(this);
    }

    /**
     * The countdown is cancelled before unregistering, so no later tick touches the button of a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        unsubscribeAll();
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Checks only the mobile field. A blank or whitespace-only value shows the missing-mobile
     * toast, and a trimmed value rejected by UrlUtils.isPhoneNumber shows the wrong-number toast.
     * Returns true only when both checks pass; for example, "   " fails the first check.
     */
    private boolean matchParentParams() {
        String mobileText = mMobileEditText.getText().toString();
        if (TextUtils.isEmpty(mobileText) || TextUtils.isEmpty(mobileText.trim())) {
            ToastUtil.show(LoginActivity.this, getString(R.string.msg_mobile_is_null));
            return false;
        } else if (!UrlUtils.isPhoneNumber(mobileText.trim())) {
            ToastUtil.show(LoginActivity.this, getString(R.string.msg_mobile_num_wrong));
            return false;
        }
        return true;
    }

    /**
     * Codes 100 and 101 are judged by account state, not resultCode. On success the event is
     * logged and the activity finishes. Otherwise it logs a cancel, logs the account out, clears
     * the code field, cancels the countdown, and calls its onFinish so the get-code button is
     * usable at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code belongs to the Weibo authorization flow
        if (100 != requestCode && 101 != requestCode) {
            weiboOperation.handleAuthResult(requestCode, resultCode, data);
            return;
        }

        // && binds tighter than ||, so this reads as (100 and a user name exists) or (101 and the
        // mobile is bound). For example, code 101 with a name but isBindMobile 0 takes the failure
        // branch.
        if (100 == requestCode && AccountManager.getInstance().hasUserName()
                || 101 == requestCode && AccountManager.getInstance().getUserDetail().isBindMobile == 1) {
            EventLog.log(createEvent("登录成功").addParam("手机号", mMobileEditText.getText().toString().trim()).addParam("渠道", "手机号登录"));
            JSONObject obj = new JSONObject();

            ZhugeSDK sdk = ZhugeSDK.c();
            getApplicationContext();
            sdk.a("" + AccountManager.getInstance().getUserDetail().id, obj);
            finish();
        } else {
            EventLog.log(createEvent("登录失败").addParam("手机号", mMobileEditText.getText().toString().trim()).addParam("渠道", "手机号登录").addParam("失败原因", "用户取消"));
            AccountManager.getInstance().logout();
            mCodeEditText.setText("");
            unsubscribeAll();
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        }
    }

    /**
     * Only cancels the countdown if one exists. It leaves codeCounting and the button text
     * untouched, so onActivityResult calls onFinish itself to reset them.
     */
    private void unsubscribeAll() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reached through the ViewBinder's listeners for these three ids. WX login toasts and sends
     * nothing unless the WX app is installed and supports the API; its auth code comes back later
     * as a WXLoginEvent on the bus. WB login hands off to WeiboOperation, which was built with
     * this activity as its IAuthComplete.
     */
    @OnClick({R.id.CancelButton, R.id.WXLogin, R.id.WBLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.CancelButton:
                finish();
                break;
            case R.id.WXLogin:
                if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
                    ToastUtil.show(this, "您还没有安装微信哦！");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "xiaohuali";
                wxApi.sendReq(req);
                break;
            case R.id.WBLogin:
                weiboOperation.login();
                break;
        }
    }

    /**
     * Exchanges the WX code for an account. The wxLogin result is stored with setUserInfo before
     * getUserDetail is requested. LoginUserDetailFunc2 then attaches the detail, and the combined
     * UserInfo reaches onWXLoginSuccess or onWXLoginError on the main thread. A null event is
     * ignored, and no loading is shown for it.
     */
    @Subscribe
    public void onWXLogin(WXLoginEvent wxLoginEvent) {
        if (wxLoginEvent == null) return;
        String code = wxLoginEvent.code;
        showLoading("", false);
        UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
        addSubscription(userApi.wxLogin(code)
                .map(info -> {
                    AccountManager.getInstance().setUserInfo(info);
                    return info;
                })
                .flatMap(info -> userApi.getUserDetail().map(new LoginUserDetailFunc2(this, info)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWXLoginSuccess,
                        this::onWXLoginError));
    }

    /**
     * Same chain as onWXLogin, but it starts from wbLogin with the account and token and ends in
     * onWBLoginSuccess or onWBLoginError.
     */
    @Override
    public void handleWbAuthOK(String account, String token) {
        showLoading("", false);
        UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
        addSubscription(userApi.wbLogin(account, token)
                .map(info -> {
                    AccountManager.getInstance().setUserInfo(info);
                    return info;
                })
                .flatMap(info -> userApi.getUserDetail().map(new LoginUserDetailFunc3(this, info)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWBLoginSuccess, this::onWBLoginError));
    }

    /**
     * Starts or restarts the countdown when the code was sent.
     */
    void onAuthCodeSent(UserApi.MobileAuthCodeResult result) {
        hideLoading();
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer();
        }
        countDownTimer.start();
        // The server message is toasted only when it is not blank.
        if (!UrlUtils.isBlank((CharSequence) result.msg)) {
            ToastUtil.show(this, result.msg);
        }
    }

    void onAuthCodeError(Throwable e) {
        hideLoading();
        handleError(e);
    }

    /**
     * The typed mobile and the detail's id are copied into info before saveUserInfo. With no user
     * name yet, UpdateNameActivity is started for a result and the activity stays open for
     * onActivityResult; otherwise it logs success and finishes.
     */
    void onMobileLoginSuccess(String mobile, UserInfo info) {
        hideLoading();
        info.mobile = mobile;
        info.id = info.userDetail.id;
        AccountManager.getInstance().saveUserInfo(info);
        if (!AccountManager.getInstance().hasUserName()) {
            UpdateNameActivity.startForResult(this, info.userDetail.updateUserInfo.skip, info.userDetail.updateUserInfo.content);
        } else {
            EventLog.log(createEvent("登录成功").addParam("手机号", mobile).addParam("渠道", "手机号登录"));
            JSONObject obj = new JSONObject();
            ZhugeSDK sdk = ZhugeSDK.c();
            getApplicationContext();
            sdk.a("" + info.id, obj);
            finish();
        }
    }

    /**
     * The exception message serves as both the logged reason and the toast text.
     */
    void onMobileLoginError(String mobile, Throwable e) {
        EventLog.log(createEvent("登录失败").addParam("手机号", mobile).addParam("渠道", "手机号登录").addParam("失败原因", e.getMessage()));
        hideLoading();
        ToastUtil.show(this, e.getMessage());
    }

    /**
     * Unlike the mobile path, the name screen is started without waiting for a result, and the
     * method goes on. If isBindMobile is 0, BindMobileActivity is opened for a result, and this
     * activity waits in onActivityResult. Otherwise it finishes, so both follow-up screens can
     * open from one login.
     */
    private void onWXLoginSuccess(UserInfo info) {
        loginType = 2;
        EventLog.log(createEvent("登录成功").addParam("渠道", "微信登录"));
        hideLoading();
        info.id = info.userDetail.id;
        AccountManager.getInstance().saveUserInfo(info);
        if (!AccountManager.getInstance().hasUserName() && needUpdateName) {
            UpdateNameActivity.start(this, info.userDetail.updateUserInfo.skip, info.userDetail.updateUserInfo.content);
        }
        JSONObject obj = new JSONObject();
        ZhugeSDK sdk = ZhugeSDK.c();
        getApplicationContext();
        sdk.a("" + info.id, obj);
        if (info.userDetail.isBindMobile == 0) {
            BindMobileActivity.startForResult(this, false);
        } else {
            finish();
        }
    }

    private void onWXLoginError(Throwable e) {
        EventLog.log(createEvent("登录失败").addParam("失败原因", e.getMessage()).addParam("渠道", "微信登录"));
        hideLoading();
        ToastUtil.show(this, e.getMessage());
    }

    /**
     * Mirrors onWXLoginSuccess. The only differences are loginType 3 and the channel name logged.
     */
    private void onWBLoginSuccess(UserInfo info) {
        loginType = 3;
        EventLog.log(createEvent("登录成功").addParam("渠道", "微博登录"));
        hideLoading();
        info.id = info.userDetail.id;
        AccountManager.getInstance().saveUserInfo(info);
        if (!AccountManager.getInstance().hasUserName() && needUpdateName) {
            UpdateNameActivity.start(this, info.userDetail.updateUserInfo.skip, info.userDetail.updateUserInfo.content);
        }
        JSONObject obj = new JSONObject();
        ZhugeSDK sdk = ZhugeSDK.c();
        getApplicationContext();
        sdk.a("" + info.id, obj);
        if (info.userDetail.isBindMobile == 0) {
            BindMobileActivity.startForResult(this, false);
        } else {
            finish();
        }
    }

    private void onWBLoginError(Throwable e) {
        EventLog.log(createEvent("登录失败").addParam("失败原因", e.getMessage()).addParam("渠道", "微博登录"));
        hideLoading();
        ToastUtil.show(this, e.getMessage());
    }

    /**
     * Handles the get-code and login buttons, which onCreate attaches directly rather than through
     * the ViewBinder. Get-code runs only after matchParentParams passes, and its result goes to
     * onAuthCodeSent or onAuthCodeError.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.GetCodeButton:
                    if (matchParentParams()) {
                        showLoading("", false);
                        UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
                        addSubscription(userApi.getMobileAuthCode(mMobileEditText.getText().toString(), 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(LoginActivity.this::onAuthCodeSent, LoginActivity.this::onAuthCodeError));
                    }
                    break;
                // Login needs a valid mobile and a non-blank code; otherwise canLogin stays false.
                // A blank code is reported by showPasswordEmpty. Both outcomes receive the mobile
                // as read here, not as the field holds it later.
                case R.id.LoginButton:
                    String mobileStr = mMobileEditText.getText().toString();
                    String passwordStr = mCodeEditText.getText().toString();
                    boolean canLogin = false;
                    if (matchParentParams()) {
                        if (TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(passwordStr.trim())) {
                            showPasswordEmpty();
                        } else {
                            canLogin = true;
                        }
                    }
                    if (canLogin) {
                        showLoading("", false);
                        UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
                        addSubscription(userApi.login(mobileStr, passwordStr)
                                .map(info -> {
                                    AccountManager.getInstance().setUserInfo(info);
                                    return info;
                                })
                                .flatMap(info -> userApi.getUserDetail().map(new LoginUserDetailFunc1(LoginActivity.this, info)))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(info -> onMobileLoginSuccess(mobileStr, info), e -> onMobileLoginError(mobileStr, e)));
                    }

                    break;
            }
        }
    };

    /**
     * Submits automatically: once the code field holds exactly four non-blank characters, it runs
     * the same checks and login chain as LoginButton. Deleting a character and retyping it sends
     * the login again, while a pasted five-character code does not trigger it.
     */
    private TextWatcher codeLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!UrlUtils.isBlank(s) && s.length() == 4) {
                String mobileStr = mMobileEditText.getText().toString();
                String passwordStr = mCodeEditText.getText().toString();
                boolean canLogin = false;
                if (matchParentParams()) {
                    if (TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(passwordStr.trim())) {
                        showPasswordEmpty();
                    } else {
                        canLogin = true;
                    }
                }
                if (canLogin) {
                    showLoading("", false);
                    UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
                    addSubscription(userApi.login(mobileStr, passwordStr)
                            .map(info -> {
                                AccountManager.getInstance().setUserInfo(info);
                                return info;
                            })
                            .flatMap(info -> userApi.getUserDetail().map(new LoginUserDetailFunc1(LoginActivity.this, info)))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(info -> onMobileLoginSuccess(mobileStr, info), e -> onMobileLoginError(mobileStr, e)));
                }
            }
        }
    };
    /**
     * Eleven characters enable get-code and any other length disables it, but only while no
     * countdown runs. For example, reaching eleven digits with 30S left changes nothing, and
     * onFinish later enables the button whatever the length.
     */
    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!UrlUtils.isBlank(s) && s.length() == 11 && (!codeCounting)) {
                mGetCodeButton.setEnabled(true);
            } else if (!codeCounting) {
                mGetCodeButton.setEnabled(false);
            }
        }
    };

    /**
     * Counts down 60000 ms in 1000 ms ticks. onTick sets codeCounting, dims the button and shows
     * whole seconds left; for example, 42500 ms shows "42S" because the division truncates.
     * onFinish restores the label, color and enabled state and clears the flag.
     */
    final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            mGetCodeButton.setText(getString(R.string.get_verify_code));
            mGetCodeButton.setEnabled(true);
            mGetCodeButton.setTextColor(getResources().getColor(R.color.white));
            codeCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeCounting = true;
            mGetCodeButton.setEnabled(false);
            mGetCodeButton.setTextColor(getResources().getColor(R.color.d));
            mGetCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "S");
        }
    }
}
