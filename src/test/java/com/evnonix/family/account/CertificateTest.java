/*
 * Drives the real-name verification screen opened through the app router and checks
 * IdCardValidator directly. The screen tests run against the mock server from ServerTest with a
 * seeded user logged in. Each submit shows one toast for the first check that fails, in the order
 * name, ID number, then ID format. Only a form that passes every check is sent, and the screen
 * then closes with RESULT_OK.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.account.AccountScreens.toast;
import static com.evnonix.family.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.page.login.CertificateActivity;
import com.evnonix.family.utils.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-name verification (route user/verify) and IdCardValidator's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest extends ServerTest {

    @Test
    public void verifyThroughRouteWithItsChecks() {
        logIn(server, "10001");
        Activity screen = AccountScreens.launch(host -> AppRouter.getInstance().open(host, "xiaohuali:///user/verify"));
        assertTrue(screen instanceof CertificateActivity);

        // Nothing has been typed yet, so the name check fails first; each later step fills one
        // more field to reach the next check.
        click(screen, R.id.ButtonSubmit);
        assertEquals("名字不能为空！", toast());
        type(screen, R.id.EditTextName, "李小花");
        click(screen, R.id.ButtonSubmit);
        assertEquals("身份证号码不能为空！", toast());
        // Under the weighted mod-11 check the first 17 digits sum to 226, 226 mod 11 is 6, and 6
        // maps to check character 6, so this number ending in 5 fails and the screen stays open.
        type(screen, R.id.EditTextIDCard, "330106199003071235");
        click(screen, R.id.ButtonSubmit);
        assertEquals("请填写正确的身份证号码", toast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.EditTextIDCard, "330106199003071236");
        click(screen, R.id.ButtonSubmit);
        // The screen finishes only after the server answers, so the test waits for that instead of
        // asserting at once.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void verifyWithFifteenDigitIdCard() {
        logIn(server, "10001");
        Activity screen = AccountScreens.launch(host -> AppRouter.getInstance().open(host, "xiaohuali:///user/verify"));
        type(screen, R.id.EditTextName, "李小花");
        type(screen, R.id.EditTextIDCard, "110105491231000");   // born 1949-12-31, 15-digit form
        click(screen, R.id.ButtonSubmit);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void idCardRules() {
        // The same check over 11010519491231002 gives a sum of 167, and 167 mod 11 is 2, which
        // maps to X; a lower-case x is accepted too.
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertFalse(IdCardValidator.isValid("330106199003071235"));   // check character
        assertTrue(IdCardValidator.isValid("110105491231001"));       // 15 digits: no check character
        assertFalse(IdCardValidator.isValid("990106199003071239"));   // region code
        assertFalse(IdCardValidator.isValid("33010619901307123X"));   // month 13
        assertFalse(IdCardValidator.isValid("330106199003321231"));   // day 32
        assertFalse(IdCardValidator.isValid("330106189903071232"));   // before 1900
        assertFalse(IdCardValidator.isValid("330106309903071236"));   // not born yet
        assertFalse(IdCardValidator.isValid("33010619900307123"));    // 17 characters
        assertFalse(IdCardValidator.isValid("3301061990030X1236"));   // X inside
    }
}
