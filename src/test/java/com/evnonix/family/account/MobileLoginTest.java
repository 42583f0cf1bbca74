/*
 * Runs mobile-number login on LoginActivity against the mock server. It covers when the get-code
 * button is enabled and its countdown, the checks made on tapping login, and the login that starts
 * once a code is typed. It also covers the nickname screen a new user must pass and the account
 * read back after the AccountManager singleton is cleared. Results between screens are handed back
 * by hand through the Robolectric shadows.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.setStatic;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.account.AccountScreens.toast;
import static com.evnonix.family.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.login.UpdateNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mobile + SMS code login, its checks and the account kept across restarts, and the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest extends ServerTest {
    /**
     * An 11-digit number starting with 1, which passes the format check.
     */
    private static final String MOBILE = "13900000009";

    @Test
    public void codeCountdownLoginNicknameAndAccountKeptAcrossRestart() {
        LoginActivity login = AccountScreens.launch(LoginActivity::launch);
        TextView getCode = login.findViewById(R.id.GetCodeButton);
        // The button stays disabled until a full-length number is in the field.
        assertFalse(getCode.isEnabled());
        type(login, R.id.MobileEditText, MOBILE);
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        // The code is sent only after the server replies, so the test waits until the label has
        // turned into the countdown text ending in S.
        waitFor(() -> getCode.getText().toString().endsWith("S"));
        assertEquals("验证码已发送", toast());
        assertFalse(getCode.isEnabled());
        // 61 seconds on the paused clock carry the countdown past its end, which restores the
        // label and enables the button again.
        advance(61000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Four characters log in by themselves; a new user is asked for a nickname first.
        type(login, R.id.CodeEditText, server.smsCode(MOBILE, 1));
        // The newest started intent is the nickname editor; the login is already saved while the
        // login screen stays open waiting for that screen's result.
        Intent nameIntent = next();
        assertEquals(UpdateNameActivity.class.getName(), nameIntent.getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        Activity name = open(nameIntent);
        // Spaces alone count as empty, so the name is trimmed before the check.
        type(name, R.id.EditTextName, "   ");
        click(name, R.id.ButtonSubmit);
        assertEquals("昵称不可以为空", toast());
        type(name, R.id.EditTextName, "新来的厨师");
        click(name, R.id.ButtonSubmit);
        waitFor(name::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        // The result is handed to the login screen by hand; receiving RESULT_OK makes it finish.
        shadowOf(login).receiveResult(nameIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // A restart reads the saved account back.
        setStatic(AccountManager.class, "instance", null);
        // With the singleton cleared, getInstance builds a new manager that reads the account back
        // from storage.
        AccountManager restarted = AccountManager.getInstance();
        assertTrue(restarted.isLoggedIn());
        assertEquals(MOBILE, restarted.getUserInfo().mobile);
        assertEquals("新来的厨师", restarted.getUserDetail().name);
    }

    @Test
    public void mobileAndCodeChecks() {
        LoginActivity login = AccountScreens.launch(LoginActivity::launch);
        click(login, R.id.LoginButton);
        assertEquals("请输入手机号", toast());
        // A field of spaces gets the same empty-number toast.
        type(login, R.id.MobileEditText, "   ");
        click(login, R.id.LoginButton);
        assertEquals("请输入手机号", toast());
        type(login, R.id.MobileEditText, "23900000009");
        click(login, R.id.LoginButton);
        assertEquals("手机号格式不正确", toast());
        // Ten digits keep the get-code button off and fail the format check.
        type(login, R.id.MobileEditText, "1390000000");
        assertFalse(login.findViewById(R.id.GetCodeButton).isEnabled());
        click(login, R.id.LoginButton);
        assertEquals("手机号格式不正确", toast());

        type(login, R.id.MobileEditText, MOBILE);
        click(login, R.id.LoginButton);
        assertEquals("请输入验证码", toast());
        type(login, R.id.CodeEditText, "  ");
        click(login, R.id.LoginButton);
        assertEquals("请输入验证码", toast());

        // A code the server never sent is refused with its message, and nobody is logged in.
        type(login, R.id.CodeEditText, "0000");
        // Four characters submit by themselves; the server's refusal arrives later as the toast,
        // so the test waits for that text.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
