/*
 * Drives the settings screen. It shows whether a phone number, WeChat and Weibo are linked to the
 * account, shows and clears the size of a cache directory, stores the auto-play switch, and offers
 * rating, about, agreement and logout entries. onCreate binds views, registers on the event bus
 * and with AccountManager, then fills the account rows through matchParentParams, which the
 * account listener re-runs on login and update. WeChat and Weibo linking both end in bindAccount,
 * whose server reply updates the saved UserDetail. onDestroy undoes both registrations.
 */
package com.evnonix.family.page.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.event.WXLoginEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.exception.ApiIssueException;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.dialog.MessageDialog;
import com.evnonix.family.view.widget.IcsLinearLayout;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implementing IAuthComplete lets this activity be handed to WeiboOperation as the receiver of
 * handleWbAuthOK.
 */
@Route(route = "setting")
public class ConfigActivity extends BaseActivity implements WeiboOperation.IAuthComplete {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ConfigActivity.class));
    }

    /**
     * Absolute path of the picasso-cache subdirectory of the app's cache dir. It is set in
     * onCreate and used both to measure and to delete, so only that directory is counted and
     * cleared.
     */
    private String cachePath;
    IWXAPI wxApi;
    AccountChangeListener accountListener;
    /**
     * Assigned in matchParentParams only when the Weibo flag is 0. Otherwise it keeps its earlier
     * value, which is null if no such call has happened.
     */
    WeiboOperation weiboOperation;
    @Bind(R.id.ButtonBingWeiBo)
    Button mButtonBingWeiBo;
    @Bind(R.id.ButtonBingWeiXin)
    Button mButtonBingWeiXin;
    @Bind(R.id.ImageBindMobile)
    ImageView mImageBindMobile;
    @Bind(R.id.LayoutAboutUs)
    LinearLayout mLayoutAboutUs;
    @Bind(R.id.LayoutClearCache)
    LinearLayout mLayoutClearCache;
    @Bind(R.id.LayoutComment)
    LinearLayout mLayoutComment;
    @Bind(R.id.LayoutLogout)
    IcsLinearLayout mLayoutLogout;
    @Bind(R.id.LayoutMobile)
    LinearLayout mLayoutMobile;
    @Bind(R.id.LayoutProtocol)
    LinearLayout mLayoutProtocol;
    @Bind(R.id.LayoutWeiBo)
    LinearLayout mLayoutWeiBo;
    @Bind(R.id.LayoutWeiXin)
    LinearLayout mLayoutWeiXin;
    @Bind(R.id.LayoutWifiAuto)
    LinearLayout mLayoutWifiAuto;
    @Bind(R.id.TextViewBingWeiBo)
    TextView mTextViewBingWeiBo;
    @Bind(R.id.TextViewBingWeiXin)
    TextView mTextViewBingWeiXin;
    @Bind(R.id.TextViewCacheSize)
    TextView mTextViewCacheSize;
    @Bind(R.id.TextViewMobile)
    TextView mTextViewMobile;
    @Bind(R.id.ToggleButton)
    ToggleButton mToggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "设置");
        setContentView(R.layout.activity_config);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        bus = AppComponents.getInstance().getBus();
        // This registration lets onWXLogin receive WXLoginEvent. It is paired with the unregister
        // in onDestroy.
        bus.register(this);
        accountListener = new AccountChangeListener();
        AccountManager.getInstance().addListener(accountListener);

        if (!AccountManager.getInstance().isLoggedIn()) {
            mLayoutLogout.setVisibility(View.GONE);
        }
        cachePath = getApplicationContext().getCacheDir().getAbsolutePath() + "/picasso-cache";
        updateCacheSize(cachePath);
        // The saved value is applied before the listener is attached, so this first setChecked
        // does not write back to AccountManager.
        mToggleButton.setChecked(AccountManager.getInstance().isAutoPlay());
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AccountManager.getInstance().setAutoPlay(isChecked);
                mToggleButton.setChecked(isChecked);
            }
        });
        matchParentParams();
    }

    /**
     * Each bind flag picks its widgets: 1 hides the bind button and shows the linked text, 0 shows
     * the button and hides the text, and any other value shows both. An empty mobile puts the bind
     * label in the row, shows mImageBindMobile and makes the row clickable; a stored number is
     * shown instead and the row stops taking clicks. When logged out, all three account rows are
     * hidden whatever the flags say.
     */
    private void matchParentParams() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        String mobile = userDetail.mobile;
        if (TextUtils.isEmpty(userDetail.mobile)) {
            mobile = "绑定";
            mImageBindMobile.setVisibility(View.VISIBLE);
            mLayoutMobile.setClickable(true);
        } else {
            mImageBindMobile.setVisibility(View.GONE);
            mLayoutMobile.setClickable(false);
        }
        mTextViewMobile.setText(mobile);


        mButtonBingWeiXin.setVisibility(userDetail.isBindWechat == 1 ? View.GONE : View.VISIBLE);
        mTextViewBingWeiXin.setVisibility(userDetail.isBindWechat == 0 ? View.GONE : View.VISIBLE);
        mButtonBingWeiBo.setVisibility(userDetail.isBindWeibo == 1 ? View.GONE : View.VISIBLE);
        mTextViewBingWeiBo.setVisibility(userDetail.isBindWeibo == 0 ? View.GONE : View.VISIBLE);
        // Weibo login needs a WeiboOperation only while Weibo is unlinked. A repeat call with flag
        // 0 replaces the earlier instance.
        if (userDetail.isBindWeibo == 0) {
            weiboOperation = new WeiboOperation(this);
        }
        if(!AccountManager.getInstance().isLoggedIn()){
            mLayoutMobile.setVisibility(View.GONE);
            mLayoutWeiXin.setVisibility(View.GONE);
            mLayoutWeiBo.setVisibility(View.GONE);
        }else{
            mLayoutMobile.setVisibility(View.VISIBLE);
            mLayoutWeiXin.setVisibility(View.VISIBLE);
            mLayoutWeiBo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.LayoutMobile, R.id.ButtonBingWeiXin, R.id.LayoutWeiBo, R.id.LayoutClearCache, R.id.LayoutComment, R.id.LayoutAboutUs, R.id.LayoutProtocol, R.id.LayoutLogout, R
            .id.ButtonBingWeiBo, R.id.LayoutWeiXin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutMobile:
                // Passes BindMobileActivity whether the static LoginActivity.loginType equals 3.
                BindMobileActivity.start(this, LoginActivity.loginType == 3);
                break;
            case R.id.ButtonBingWeiXin:
                //获取微信的api
                wxApi = WXAPIFactory.createWXAPI(this, AppConfig2.WX_APPID);
                //注册appid
                wxApi.registerApp(AppConfig2.WX_APPID);
                //检查手机或者模拟器是否安装了微信
                if (!(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI())) {
                    // Both checks must pass. Otherwise the user gets a toast, and the return
                    // leaves onClick before any request is built.
                    ToastUtil.show(this, "您还没有安装微信哦！");
                    return;
                }
                //发送授权登录信息
                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "wx_login_state";
                //向微信发送请求
                wxApi.sendReq(req);
                // Nothing waits for the reply here. A result only reaches this activity through
                // onWXLogin when a WXLoginEvent is posted on the bus.
                break;
            case R.id.ButtonBingWeiBo:
                weiboOperation.login();
                break;
            case R.id.LayoutClearCache:
                // Measuring again right after the delete makes the label show what is left. The
                // toast appears whatever the delete did.
                StorageUtils.deleteDir(cachePath);
                updateCacheSize(cachePath);
                ToastUtil.show(this, "清除缓存成功");
                break;
            case R.id.LayoutComment:
                try {
                    // The market URI with this package name asks an installed store app to open
                    // the app's page. With no such handler, startActivity throws
                    // ActivityNotFoundException, which is caught, so the tap only logs a stack
                    // trace.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.LayoutAboutUs:
                AboutActivity.start(this);
                break;
            case R.id.LayoutProtocol:
                AppRouter.getInstance().open(this, getString(R.string.web_host)+getString(R.string.url_user_protocol));
                break;
            case R.id.LayoutLogout:
                // logout runs only from the dialog's click callback; opening the dialog by itself
                // changes nothing.
                ConfirmDialog.showConfirm(this, "确定退出登录？", "退出", "取消", (dialog, which) -> logout());
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is handed to weiboOperation.
        weiboOperation.handleAuthResult(requestCode, resultCode, data);
    }

    /**
     * Divides the byte count by 1024 × 1024 and shows two decimals after a leading space. For
     * example, 3,670,016 bytes gives 3.5 and the label " 3.50 M". String.format uses the default
     * locale, so some locales show a comma as the decimal mark.
     */
    private void updateCacheSize(String cacheDir) {
        File cacheDirFile = new File(cacheDir);
        long cacheDirSize = StorageUtils.getDirSize(cacheDirFile);

        float result = cacheDirSize / (1024f * 1024f);
        CharSequence cacheSize = String.format(" %.2f M", result);
        mTextViewCacheSize.setText(cacheSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the loading indicator from staying on screen after the activity leaves the
        // foreground while a bind request is still running.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Both removals mirror onCreate. Without them the AccountManager singleton and the bus
        // would keep holding, and calling, this destroyed activity.
        AccountManager.getInstance().removeListener(accountListener);
        bus.unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onWXLogin(WXLoginEvent result) {
        if (result == null) return;
        // Type 2 sends the WeChat code in the second position and a fixed "0" in the third.
        bindAccount(2, result.code, "0");
    }


    @Override
    public void handleWbAuthOK(String uid, String accessToken) {
        // Type 4 sends the access token in the second position and the uid in the third.
        bindAccount(4, accessToken, uid);
    }

    /**
     * Shows a non-cancelable loading indicator, then calls the UserApi bind endpoint with the
     * three values in the order given. observeOn moves both callbacks to the main thread so they
     * can touch views.
     */
    private void bindAccount(int type, String openId, String accessToken) {
        showLoading("", false);
        addSubscription(AppComponents.getInstance()
                .getHttpClient()
                .getService(UserApi.class)
                .bind(type, openId, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onBindSuccess(type), throwable -> onBindFailed(throwable)));
    }

    private void logout() {
        AccountManager.getInstance().logout();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, this one
        // included, so HomeActivity starts as the only screen, with show_login set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("show_login", true);
        startActivity(intent);
    }

    /**
     * Type 4 marks Weibo as linked and type 2 marks WeChat. Any other type only logs the event and
     * saves the detail unchanged. The loading indicator is hidden only after the save.
     */
    void onBindSuccess(int type) {
        EventLog.log(createEvent("绑定成功"));
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        if (type == 4) {
            userDetail.isBindWeibo = 1;
        }
        if (type == 2) {
            userDetail.isBindWechat = 1;
        }
        AccountManager.getInstance().saveUserDetail(userDetail);
        hideLoading();
    }

    void onBindFailed(Throwable throwable) {
        EventLog.log(createEvent("绑定失败")
                .addParam("失败原因", throwable.getMessage()));
        // Only an ApiIssueException with code 90021 is shown here, as a message dialog with the
        // exception's message, and hides loading itself. Every other failure goes to handleError.
        if (throwable instanceof ApiIssueException && ((ApiIssueException) throwable).code == 90021) {
            MessageDialog.show(this, throwable.getMessage());
            hideLoading();
        } else {
            handleError(throwable);
        }
    }

    /**
     * Keeps the rows in step with the account: onLogin and onUpdate re-run matchParentParams,
     * while onLogout leaves the screen as it is.
     */
    final class AccountChangeListener implements AccountManager.AccountManagerListener {
        @Override
        public void onUpdate(UserInfo userInfo) {
            matchParentParams();
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onLogin(UserInfo userInfo) {
            matchParentParams();
        }
    }

}
