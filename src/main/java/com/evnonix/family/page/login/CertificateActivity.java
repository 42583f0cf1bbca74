/*
 * Collects a name and ID card number for real-name verification and sends them to the server.
 * onCreate inflates the layout, binds the views and fills the hint with a tappable hotline. submit
 * validates the input, then chains the certificate request with a fetch of the user detail. The
 * outcome goes to onCertificateSuccess or onCertificateFailed on the main thread, and success
 * stores the detail and finishes with RESULT_OK.
 */
package com.evnonix.family.page.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.utils.IdCardValidator;
import com.evnonix.family.utils.ShareLauncher;
import com.evnonix.family.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route(route = "user/verify")
public class CertificateActivity extends BaseActivity {
    @Bind(R.id.EditTextIDCard)
    EditText mEditTextIDCard;
    @Bind(R.id.EditTextName)
    EditText mEditTextName;
    @Bind(R.id.TextViewHint)
    TextView mTextViewHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "实名认证");
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);
        // Without LinkMovementMethod the ClickableSpan would get no taps; the transparent
        // highlight hides the pressed-link background.
        mTextViewHint.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewHint.setHighlightColor(Color.TRANSPARENT);
        TextView hintView = mTextViewHint;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请联系客服");
        SpannableString hotline = new SpannableString(RemoteConfigManager.getInstance().getHotlines());
        // The span covers the whole hotline string, from 0 to its length, with flag 17, which is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the leading text stays plain.
        hotline.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                ShareLauncher.shareApp(CertificateActivity.this);
            }

            @Override
            public final void updateDrawState(TextPaint paint) {
                // Draws the hotline in color resource a with an underline so it reads as a link.
                paint.setColor(getResources().getColor(R.color.a));
                paint.setUnderlineText(true);
            }
        }, 0, hotline.length(), 17);
        builder.append(hotline);
        hintView.setText(builder);
    }

    @OnClick({R.id.ButtonSubmit})
    public void submit() {
        String name = this.mEditTextName.getText().toString();
        String idcard = this.mEditTextIDCard.getText().toString();
        // Checks stop at the first failure with one toast: empty name, then empty ID, then an ID
        // the validator rejects, so a blank name with ID "abc" shows only the name message.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "名字不能为空！");
            return;
        }
        if (TextUtils.isEmpty(idcard)) {
            ToastUtil.show(this, "身份证号码不能为空！");
            return;
        }
        if (!IdCardValidator.isValid(idcard)) {
            ToastUtil.show(this, "请填写正确的身份证号码");
            return;
        }
        // Both callbacks below hide this again.
        showLoading("", false);
        UserApi userApi = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
        // flatMap discards the certificate result and starts getUserDetail only after it succeeds;
        // an error from either call reaches onCertificateFailed, and observeOn keeps both
        // callbacks on the main thread so they can touch views.
        addSubscription(userApi.certificate(name, idcard).flatMap(new Func1() {
            @Override
            public final Object call(Object obj) {
                return userApi.getUserDetail();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                detail -> onCertificateSuccess((UserDetail) detail),
                e -> onCertificateFailed((Throwable) e)));
    }

    void onCertificateSuccess(UserDetail detail) {
        EventLog.log(createEvent("实名认证成功"));
        hideLoading();
        AccountManager.getInstance().saveUserDetail(detail);
        // The caller gets RESULT_OK only here; on failure the activity stays open so the form can
        // be sent again.
        setResult(RESULT_OK);
        finish();
    }

    void onCertificateFailed(Throwable e) {
        EventLog.log(createEvent("实名认证失败"));
        hideLoading();
        handleError(e);
    }
}
