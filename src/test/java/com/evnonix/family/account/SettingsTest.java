/*
 * Checks the settings screen against the mock server for two seeded users. It covers WeChat and
 * Weibo binding, the auto-play toggle, the cache size and clearing it, the store link, the about
 * page, the agreement link and logout. Each row is tapped, and the intent, toast or AccountManager
 * state it leaves behind is asserted.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.installWeChat;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.nextClass;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.account.AccountScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.mine.activity.AboutActivity;
import com.evnonix.family.page.mine.activity.ConfigActivity;
import com.evnonix.family.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    @Test
    public void bindWeChatAndWeibo() {
        logIn(server, "10001");   // mobile bound, WeChat and Weibo not
        Activity config = AccountScreens.launch(ConfigActivity::launch);
        // A bound mobile is shown with its middle four digits masked, and its row takes no taps.
        assertEquals("138****0001", text(config, R.id.TextViewMobile));
        assertFalse(config.findViewById(R.id.LayoutMobile).isClickable());

        // WeChat answers with an account another user has bound.
        open(new Intent(config, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, "auth")
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "seed-wechat-10002"));
        // Opening the WeChat entry screen with an auth answer makes the app ask the server to
        // bind; the refusal arrives as a dialog once the reply comes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该微信已绑定其他账号，请先解绑",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused binding leaves the WeChat flag at 0.
        assertEquals(0, AccountManager.getInstance().getUserDetail().isBindWechat);

        installWeChat();
        click(config, R.id.ButtonBingWeiXin);
        // With WeChat installed, the bind tap starts a screen, and opening it lets the binding
        // complete.
        open(next());
        waitFor(() -> AccountManager.getInstance().getUserDetail().isBindWechat == 1);
        // A bound account hides the bind button and shows the bound label instead.
        assertEquals(View.GONE, config.findViewById(R.id.ButtonBingWeiXin).getVisibility());
        assertEquals(View.VISIBLE, config.findViewById(R.id.TextViewBingWeiXin).getVisibility());

        // Weibo binding starts no screen the test must open, so the test only waits for the flag.
        click(config, R.id.ButtonBingWeiBo);
        waitFor(() -> AccountManager.getInstance().getUserDetail().isBindWeibo == 1);
        assertEquals(View.GONE, config.findViewById(R.id.ButtonBingWeiBo).getVisibility());
    }

    @Test
    public void optionsAboutAgreementAndLogout() throws Exception {
        logIn(server, "10003");   // no mobile
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img"))) {
            // 3 × 512 × 1024 is 1,572,864 bytes, which is 1.5 × 1024 × 1024 and is shown below as
            // 1.50 M.
            out.write(new byte[3 * 512 * 1024]);
        }
        Activity config = AccountScreens.launch(ConfigActivity::launch);
        // Without a mobile, the row offers binding and opens the bind screen.
        assertEquals("绑定", text(config, R.id.TextViewMobile));
        click(config, R.id.LayoutMobile);
        assertEquals("com.evnonix.family.page.mine.activity.BindMobileActivity", nextClass());

        assertTrue(AccountManager.getInstance().isAutoPlay());
        // The toggle writes the setting through at once.
        click(config, R.id.ToggleButton);
        assertFalse(AccountManager.getInstance().isAutoPlay());

        assertEquals(" 1.50 M", text(config, R.id.TextViewCacheSize));
        // Clearing deletes the file, and the label drops to 0.00 M.
        click(config, R.id.LayoutClearCache);
        assertEquals("清除缓存成功", toast());
        assertEquals(" 0.00 M", text(config, R.id.TextViewCacheSize));
        assertFalse(new File(cache, "img").exists());

        click(config, R.id.LayoutComment);
        // The rate row opens the app's store page by its package name.
        assertEquals("market://details?id=com.evnonix.family", next().getDataString());

        click(config, R.id.LayoutAboutUs);
        Activity about = open(next());
        assertTrue(about instanceof AboutActivity);
        assertEquals("Family  v2.1.0 Build2100", text(about, R.id.AboutVersionTextView));
        assertTrue(text(about, R.id.AboutIntroTextView).startsWith("  "));   // full-width space made half-width

        click(config, R.id.LayoutProtocol);
        assertEquals("https://h5.appserver.example/agreement.html", next().getStringExtra("url"));

        click(config, R.id.LayoutLogout);
        // Logout asks for confirmation first.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued work is run before the logged-out state is checked.
        idle();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is started with the show_login flag set.
        assertTrue(home.getBooleanExtra("show_login", false));
    }
}
