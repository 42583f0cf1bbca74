/*
 * Checks that choosing a host in the developer settings saves it in the shared AppConfig and that
 * the saved host is shown checked on the next start. The click ends the app, so the test expects
 * that exception and reads the saved values afterwards.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppConfig;
import com.evnonix.family.page.mine.activity.DevSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The developer settings switch the API host setting, then end the app on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSettingTest extends ServerTest {

    @Test
    public void switchingHostSavesItAndEndsTheApp() {
        // Opened with an explicit intent from a plain host activity rather than through a
        // launcher.
        Activity dev = open(new Intent(AccountScreens.host(), DevSettingActivity.class));
        // The local server is none of the three: no row is checked.
        assertNull(((ImageView) dev.findViewById(R.id.iv_dev_setting_check_online)).getDrawable());

        // The row's click escapes as UnsupportedOperationException at the point where the app ends
        // itself; the saved settings are checked only after it.
        assertThrows(UnsupportedOperationException.class, () -> click(dev, R.id.ll_dev_setting_api_online));
        AppConfig config = AppComponents.getInstance().getAppConfig();
        // One choice sets the magic host, the API base URL and the log endpoint together.
        assertEquals("https://api.appserver.example/app/v1", config.getMagicApiHostUrl());
        assertEquals("https://api.appserver.example/app/v1", config.getApiBaseUrl());
        assertEquals("https://log.appserver.example", config.getEndpoint());

        // The next start shows the saved host checked.
        Activity again = open(new Intent(AccountScreens.host(), DevSettingActivity.class));
        assertNotNull(((ImageView) again.findViewById(R.id.iv_dev_setting_check_online)).getDrawable());
    }
}
