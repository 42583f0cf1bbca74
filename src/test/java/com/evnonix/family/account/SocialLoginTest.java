/*
 * Runs WeChat and Weibo login from LoginActivity with the SDK test doubles and the mock server. A
 * social login saves the account, then starts the mobile binding and nickname screens together.
 * The login stands only once binding returns RESULT_OK, and a cancelled binding logs the user out
 * again. The binding screen's taken-number dialog and its mobile masking are checked as well.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.installWeChat;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.account.AccountScreens.toast;
import static com.evnonix.family.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.login.UpdateNameActivity;
import com.evnonix.family.page.mine.activity.BindMobileActivity;
import com.evnonix.family.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * WeChat and Weibo login through the SDK stand-ins, and the mobile binding that follows a social
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends ServerTest {

    @Test
    public void weChatLoginNeedsWeChatThenAsksForNameAndMobile() {
        LoginActivity login = AccountScreens.launch(LoginActivity::launch);
        click(login, R.id.WXLogin);
        // Before WeChat is installed, the tap only shows a toast and starts nothing.
        assertEquals("您还没有安装微信哦！", toast());

        installWeChat();
        click(login, R.id.WXLogin);
        // Once WeChat is installed, the SDK answers by starting WXEntryActivity, and opening it
        // finishes the auth with the server.
        Intent answer = next();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        open(answer);
        // Both screens open at once (next() gives the newest first).
        Intent bind = next();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The nickname screen was started just before the binding screen.
        assertEquals(UpdateNameActivity.class.getName(), nextClass());
        assertEquals(2, LoginActivity.loginType);
        // The account is saved before binding, with the mobile flag still at 0.
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(0, AccountManager.getInstance().getUserDetail().isBindMobile);
        // Leaving the binding undone undoes the login.
        shadowOf(login).receiveResult(bind, Activity.RESULT_CANCELED, null);
        // A cancelled binding result logs the user out.
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void weiboLoginThenBindMobileWithTakenNumberDialog() {
        LoginActivity login = AccountScreens.launch(LoginActivity::launch);
        // Weibo needs no install check here and goes straight to the two screens.
        click(login, R.id.WBLogin);
        Intent bindIntent = next();
        assertEquals(BindMobileActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertEquals(UpdateNameActivity.class.getName(), nextClass());
        assertEquals(3, LoginActivity.loginType);

        Activity bind = open(bindIntent);
        type(bind, R.id.MobileEditText, "13800000001");   // a seeded user's number
        click(bind, R.id.GetCodeButton);
        // The server refuses the taken number, so the dialog appears after its reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该手机号已绑定其他账号", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        type(bind, R.id.MobileEditText, "13912345678");
        click(bind, R.id.GetCodeButton);
        // The code is read from the mock server once it has recorded one for this number.
        waitFor(() -> server.smsCode("13912345678", 2) != null);
        // Entering the code submits the binding by itself.
        type(bind, R.id.CodeEditText, server.smsCode("13912345678", 2));
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The stored mobile keeps the first three and the last four digits and masks the middle
        // four.
        assertEquals("139****5678", AccountManager.getInstance().getUserDetail().mobile);
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null);
        // Only after the binding's RESULT_OK does the login screen close, with the user still
        // logged in.
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void bindMobileMasksOnlyTheMiddleDigits() {
        LoginActivity login = AccountScreens.launch(LoginActivity::launch);
        click(login, R.id.WBLogin);
        Intent bindIntent = next();
        assertEquals(BindMobileActivity.class.getName(), bindIntent.getComponent().getClassName());

        Activity bind = open(bindIntent);
        type(bind, R.id.MobileEditText, "13813813888");   // digits 4-7 ("1381") also start the number
        click(bind, R.id.GetCodeButton);
        waitFor(() -> server.smsCode("13813813888", 2) != null);
        type(bind, R.id.CodeEditText, server.smsCode("13813813888", 2));
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Masking goes by position, keeping 138 and 3888, so the same four digits at the start of
        // the number are left alone.
        assertEquals("138****3888", AccountManager.getInstance().getUserDetail().mobile);
    }
}
