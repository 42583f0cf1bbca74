/*
 * Developer settings screen that lets a tester pick one of three server environments. onCreate
 * builds a host config for each environment, then shows a check on the row whose main API host
 * matches the app's current one. Tapping a row passes that row's config to applyConfig.
 * applyConfig writes the four hosts into the stored config and then throws instead of returning.
 */
package com.evnonix.family.page.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.AppConfig.HostManualConfigCache;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.cache.ConfigCache;

/**
 *
 * 开发相关的配置页
 *
 */
public class DevSettingActivity extends BaseActivity {

    /**
     * Built in onCreate and read by the click handlers; each holds the four host URLs of one
     * environment.
     */
    private HostManualConfigCache testConfig;
    private HostManualConfigCache slaveConfig;
    private HostManualConfigCache onlineConfig;
    /**
     * Package-visible, not private, because the generated binder assigns these fields directly.
     */
    @Bind(R.id.iv_dev_setting_check_test) ImageView mImageViewTestApiCheck;
    @Bind(R.id.iv_dev_setting_check_slave) ImageView mImageViewSlaveApiCheck;
    @Bind(R.id.iv_dev_setting_check_online) ImageView mImageViewOnlineApiCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setTitle("研发配置");
        setContentView(R.layout.activity_dev_setting);
        // bind must follow setContentView: the bound views exist only once the layout is inflated,
        // and the icon updates below use them.
        ButterKnife.bind(this);

        // test
        testConfig = new HostManualConfigCache();
        testConfig.magicApiHostUrl = "https://test-api.appserver.example/app/v1";
        testConfig.commonApiHostUrl = "https://test-api.appserver.example/app/v1";
        // The test and slave sets leave the collect host empty; only the online set names one.
        testConfig.collectApiHostUrl = "";
        testConfig.eventApiHostUrl = "https://test.log.logserver.example";

        // slave
        slaveConfig = new HostManualConfigCache();
        slaveConfig.magicApiHostUrl = "https://slave-api.appserver.example/app/v1";
        slaveConfig.commonApiHostUrl = "https://slave-api.appserver.example/app/v1";
        slaveConfig.collectApiHostUrl = "";
        slaveConfig.eventApiHostUrl = "https://log.appserver.example";

        // online
        onlineConfig = new HostManualConfigCache();
        onlineConfig.magicApiHostUrl = "https://api.appserver.example/app/v1";
        onlineConfig.commonApiHostUrl = "https://api.appserver.example/app/v1";
        onlineConfig.collectApiHostUrl = "https://collect.collector.example";
        onlineConfig.eventApiHostUrl = "https://log.appserver.example";

        // Only the magic host is compared, and the else-if chain marks at most one row. If the
        // current host equals none of the three, no row gets the checked icon.
        if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(testConfig.magicApiHostUrl)) {
            mImageViewTestApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(slaveConfig.magicApiHostUrl)) {
            mImageViewSlaveApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(onlineConfig.magicApiHostUrl)) {
            mImageViewOnlineApiCheck.setImageResource(R.drawable.ic_check_checked);
        }
    }

    /**
     * Each of the three handlers only chooses which prepared config goes to applyConfig.
     */
    @OnClick(R.id.ll_dev_setting_api_test)
    void onTestApiEvnClick() {
        applyConfig(testConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_slave)
    void onSlaveApiEvnClick() {
        applyConfig(slaveConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_online)
    void onOnlineApiEvnClick() {
        applyConfig(onlineConfig);
    }

    /**
     * Copies the magic, collect, common and event hosts onto the stored config and saves it.
     * It then ends the app by throwing, so this method
     * never returns normally.
     */
    private static void applyConfig(HostManualConfigCache config) {
        HostManualConfigCache defaultConfig = ConfigCache.defaultConfig(HostManualConfigCache.class);
        assert defaultConfig != null;
        defaultConfig.magicApiHostUrl = config.magicApiHostUrl;
        defaultConfig.collectApiHostUrl = config.collectApiHostUrl;
        defaultConfig.commonApiHostUrl = config.commonApiHostUrl;
        defaultConfig.eventApiHostUrl = config.eventApiHostUrl;
        ConfigCache.save(defaultConfig);
        // An interrupt during the one-second pause is only printed, and the throw below still
        // runs.
        try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
        // 修改了 config 配置后需要杀掉 app
        throw new UnsupportedOperationException("App config changed, i need crash ......");
    }
}
