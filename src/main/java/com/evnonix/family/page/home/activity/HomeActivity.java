/*
 * Runs the app's main tabbed screen. A TabPageIndicator picks among fragments held in a list, and
 * selectTab shows the chosen fragment in the content frame, hides the rest and fires its show,
 * visible and refresh callbacks. Tabs whose fragment is marked AuthRequired are refused while the
 * user is logged out; the wanted index is saved and selected once the account listener reports a
 * login. Message counts from the event bus and from the cached notice config toggle a tab's red
 * marker. Intent parameters choose the starting tab, and a double back press exits, clearing web
 * caches at most once a week.
 */
package com.evnonix.family.page.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.upgrade.UpgradeManager;
import com.evnonix.family.app.upgrade.UpgradePresenter;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.NewMessageEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Time;
import com.evnonix.family.page.home.AuthRequired;
import com.evnonix.family.page.home.RefreshCallback;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.home.VisibleCallback;
import com.evnonix.family.page.home.fragment.FollowFragment;
import com.evnonix.family.page.home.fragment.HomeFragment;
import com.evnonix.family.page.home.fragment.ImportFragment;
import com.evnonix.family.page.home.fragment.MessageFragment;
import com.evnonix.family.page.home.fragment.MyFragment;
import com.evnonix.family.page.home.fragment.MyFragmentTab;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.NoticeManager;
import com.evnonix.family.utils.ResourceUtils;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.view.widget.TabPageIndicator;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Route(route = "home")
public class HomeActivity extends BaseActivity {
    
    private final static String TAG = HomeActivity.class.getSimpleName();
    @Override
    public final void loadIfNeeded() {
        // do nothing
    }

    @Bind(R.id.TabPageIndicator)
    TabPageIndicator mTabPageIndicator;

    @Bind(R.id.ImageRecorder)
    ImageView mImageRecorder;

    /**
     * Index of a tab the user asked for while logged out, or -1 when there is none; onLogin
     * selects it and resets it to -1.
     */
    int pendingTab = -1;
    /**
     * Fragments in tab order: a tab index from the indicator is used directly as an index into
     * this list, so the order must match the tab_names array.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Value of the upload parameter from the latest intent; any nonzero value makes
     * matchParentParams return true.
     */
    int uploadFlag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_home);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Binding has to happen before mTabPageIndicator or mImageRecorder is used below, because
        // both stay null until then.
        ButterKnife.bind(this);

        // onDestroy undoes both registrations; the bus registration is what lets onNewMessage
        // receive NewMessageEvent.
        AccountManager.getInstance().addListener(accountListener);
        AppComponents.getInstance().getBus().register(this);

        // Added in tab order: home, follow, import, message, then a MyFragmentTab in the last
        // slot. The separately created myFragment is kept only in its field and is not in the
        // list.
        fragments.add(new HomeFragment());
        followFragment = new FollowFragment();
        fragments.add(followFragment);
        fragments.add(new ImportFragment());
        messageFragment = new MessageFragment();
        fragments.add(messageFragment);
        myFragment = new MyFragment();
        fragments.add(new MyFragmentTab());

        String[] tabNames = getResources().getStringArray(R.array.tab_names);
        int[] normalIcons = ResourceUtils.getDrawableIds(this, R.array.tab_icons_normal);
        int[] activeIcons = ResourceUtils.getDrawableIds(this, R.array.tab_icons_active);
        List<TabPageIndicator.TabResource> tabResources = new ArrayList<TabPageIndicator.TabResource>(0);
        // Each tab name needs an entry at the same index in both icon arrays; if an icon array is
        // shorter, this loop throws ArrayIndexOutOfBoundsException.
        if (tabNames != null && tabNames.length != 0) {
            for (int i = 0; i < tabNames.length; i++) {
                tabResources.add(new TabPageIndicator.TabResource(tabNames[i], normalIcons[i], activeIcons[i]));
            }
        }
        mTabPageIndicator.setTabViewResources(tabResources);
        mTabPageIndicator.setTabMenuSelectedListener(new TabPageIndicator.OnTabMenuSelectedListener() {

            // Runs before a tab switch, and returning false keeps the current tab. While logged
            // out, a tab whose fragment implements AuthRequired is refused, its index is saved in
            // pendingTab and the login screen opens; an out-of-range index gives a null fragment
            // and is allowed.
            @Override
            public boolean onPending(int selectedIndex) {
                boolean allow = true;
                Fragment fragment = getFragment(selectedIndex);
                // 依赖权限验证
                if (fragment instanceof AuthRequired && !AccountManager.getInstance().isLoggedIn()) {
                    allow = false;
                    pendingTab = selectedIndex;

                    // open login
                    LoginActivity.launch(HomeActivity.this);
                }

                return allow;
            }

            @Override
            public void onSelected(int selectedIndex) {
                HomeActivity.this.selectTab(selectedIndex);
            }
        });

        // Tab 0 is selected first; the tab parameter read at the end of onCreate may then move the
        // selection.
        mTabPageIndicator.setSelected(0);

        // When a cached notice config exists, its newMsg count sets the markers on the my and
        // message tabs and seeds the message fragment's counts. For example, newMsg 3 shows both
        // markers and newMsg 0 hides them.
        NoticeApi.NoticeResponse defaultConfig = ConfigCache.defaultConfig(NoticeApi.NoticeResponse.class, false);
        if (null != defaultConfig) {
            // 我的，等待消息的提醒
            boolean isShow = defaultConfig.newMsg > 0;
            setMarkerVisible(MyFragment.class, isShow);
            // 消息，等待消息的提醒
            isShow = defaultConfig.newMsg > 0 ? true : false;
            setMarkerVisible(MessageFragment.class, isShow);
            messageFragment.updateCounts(defaultConfig);
        }
        // Polling stops in onDestroy and on logout, and starts again on login.
        NoticeManager.getInstance().startPolling();
        if (AccountManager.getInstance().isLoggedIn()) {
            JSONObject properties = new JSONObject();
            ZhugeSDK sdk = ZhugeSDK.c();
            getApplicationContext();
            sdk.a("" + AccountManager.getInstance().getUserId(), properties);
        }
        // With the show_login extra set, the login screen opens and the upgrade check is skipped
        // for this launch.
        boolean showLogin = getIntent().getBooleanExtra("show_login", false);
        if (showLogin) {
            LoginActivity.launch(this);
        } else {
            UpgradeManager.getInstance().setCallback(new UpgradePresenter(this)).checkUpdate();
        }

        if (mImageRecorder != null) {
            mImageRecorder.setOnClickListener(RecordClickListener.create(this));
        }
        // The tab index arrives as a string that defaults to "0", and Integer.parseInt throws
        // NumberFormatException on a non-numeric value. For example, tab "3" while tab 0 is
        // selected leads to setSelected(3).
        String tab = "" +  BaseActivity.getParams(getIntent()).optString("tab", "0");
        uploadFlag=Integer.parseInt("" +  BaseActivity.getParams(getIntent()).optString("upload", "0"));
        Log.d("devtag", "onCreate upload="+uploadFlag);
        if (mTabPageIndicator.getSelectedIndex() != Integer.parseInt(tab)) {
            mTabPageIndicator.setSelected(Integer.parseInt(tab));
        }
    }

    /**
     * Unlike onCreate, an absent tab parameter leaves the selection as it is. The tab is selected
     * again when it differs from the current one or when upload is nonzero; for example, with
     * upload 1 and tab 2 already shown, setSelected(2) is still called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tab = "" +  getParams(intent).optString("tab", "");
        uploadFlag=getParams(intent).optInt("upload", 0);
        Log.d("devtag", "onNewIntent upload="+uploadFlag);
        if (tab.length() > 0) {
            int sel=Integer.parseInt(tab);
            if (mTabPageIndicator.getSelectedIndex() != sel||matchParentParams()) {
                mTabPageIndicator.setSelected(sel);
            }
        }
    }

    /**
     * Returns true exactly when the last intent carried a nonzero upload value.
     */
    public final boolean matchParentParams(){
        Log.d("devtag", "upload="+uploadFlag);
        if(uploadFlag==0){
            return false;
        }
        return true;
    }
    
    @Override
    protected void onDestroy() {
        // remove all listeners in this activity release resources.
        AccountManager.getInstance().removeListener(accountListener);
        AppComponents.getInstance().getBus().unregister(this);
        NoticeManager.getInstance().stopPolling();

        super.onDestroy();
    }

    /**
     * Because this is a field initializer, the listener exists before onCreate registers it.
     */
    private AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {

        @Override
        public void onLogout() {
            NoticeManager.getInstance().stopPolling();
        }

        @Override
        public void onLogin(UserInfo info) {
            // Finishes a tab switch that onPending refused for lack of a login, then clears
            // pendingTab so that later logins do not switch tabs again.
            if (pendingTab >= 0) {
                mTabPageIndicator.setSelected(pendingTab);
                pendingTab = -1;
            }
            NoticeManager.getInstance().startPolling();
        }

        @Override
        public void onUpdate(UserInfo info) {
        }
    };

    /**
     * Switches the content area to the fragment at selectedIndex and returns true. For an
     * out-of-range index it returns false and does only the video refresh.
     */
    public final boolean selectTab(int selectedIndex) {
        boolean result = false;
        Fragment fragment = getFragment(selectedIndex);
        // Runs before the range check, so the follow and my fragments refresh their video items on
        // every call, even one with an invalid index.
        unsubscribeAll();
        if (fragment != null) {
            // A fragment is added to ContentFrame only on its first selection; later selections
            // just show it.
            if (!fragment.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.ContentFrame, fragment);
                // commitAllowingStateLoss lets the change go through even after the activity state
                // has been saved; the change may be lost if the activity is later restored.
                ft.commitAllowingStateLoss();
            }

            // 显示当前的fragment，隐藏其他的fragment
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Every other listed fragment is hidden in the same transaction that shows the chosen
            // one, so only one fragment is visible at a time.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment st = fragments.get(i);
                if (st == fragment) {
                    ft.show(st);
                } else {
                    ft.hide(st);
                }
            }
            ft.commitAllowingStateLoss();

            // 回调一次
            if (fragment instanceof ShowCallback) {
                ((ShowCallback) fragment).onShow();
            }
            // 回调一次
            if (fragment instanceof VisibleCallback && fragment.isVisible()) {
                ((VisibleCallback) fragment).onVisible();
            }
            // 回调一次
            if (fragment instanceof RefreshCallback) {
                ((RefreshCallback) fragment).onRefresh2();
            }
            
            // 回调一次
            if (fragment instanceof MyFragment) {
                // Uses the separately held myFragment. getUserDetail must return non-null here,
                // since its id is read directly.
                myFragment.initPages(AccountManager.getInstance().getUserId());
                
                myFragment.user=AccountManager.getInstance().getUserDetail();
                // Loads the user's details using the id taken from the stored user detail just
                // assigned.
                myFragment.loadUserDetail(myFragment.user.id);
            }
            result = true;
        }

        return result;
    }

    /**
     * Both fields must already be set; onCreate assigns them before the first tab selection and
     * before any onPause.
     */
    private void unsubscribeAll() {
        followFragment.refreshVideoItems();
        myFragment.refreshVideoItems();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Video items are also refreshed whenever the activity leaves the foreground.
        unsubscribeAll();
    }

    /**
     * Returns null outside 0..size-1, for example index 5 with five fragments; selectTab and
     * onPending treat null as no fragment.
     */
    public final Fragment getFragment(int tabIndex) {
        if (tabIndex >= 0 && tabIndex <= fragments.size() - 1) {
            return fragments.get(tabIndex);
        }
        return null;
    }

    /**
     * Finds the first listed fragment whose simple class name ends with cls's simple name. It then
     * shows or hides the MarkerImageView in the indicator child at that position, using VISIBLE or
     * GONE.
     */
    private void setMarkerVisible(Class<?> cls, boolean visible) {
        // 找不到对应tab时位置越界，不改动任何小红点
        int position = Integer.MIN_VALUE;
        int i = 0;
        for (i = 0; i < fragments.size(); i++) {
            // Matching is by name suffix, so for MessageFragment.class the position becomes 3.
            if (fragments.get(i).getClass().getSimpleName().endsWith(cls.getSimpleName())) {
                position = i;
                break;
            }
        }
        View container = mTabPageIndicator.getChildAt(position);
        if (container != null) {
            ImageView img = (ImageView) container.findViewById(R.id.MarkerImageView);
            if (img != null) {
                img.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe
    public void onNewMessage(NewMessageEvent event) {
        if (event != null) {
            // The message tab's marker shows when the four counts add up to more than zero; for
            // example, 0 comments, 0 messages, 1 fan and 0 mentions gives 1, so the marker shows.
            boolean isVisible = event.newMsgCount.newCommentCount + event.newMsgCount.newMsg + event.newMsgCount.newFanCount + event.newMsgCount.newAtMeCount > 0;
            setMarkerVisible(MessageFragment.class, isVisible);

            // Any exception while updating the counts is swallowed, so the marker change above
            // still stands.
            try {
                messageFragment.updateCounts(event.newMsgCount);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set by the first back press and cleared 800 ms later; a second press while it is set exits
     * the app.
     */
    boolean exitPending = false;
    MessageFragment messageFragment;
    MyFragment myFragment;
    FollowFragment followFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (exitPending) {
                EventLog.flush();

                // The saved Time records the last cache clean-up. A value of zero means nothing
                // has been saved yet, so the current time is stored and the clean-up waits a full
                // week.
                Time time = ConfigCache.defaultConfig(Time.class);
                if (time.time == 0) {
                    time.time = System.currentTimeMillis();
                    ConfigCache.save(time);
                }

                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week and still fits in an
                // int. Once that much time has passed, the timestamp is reset and the web caches
                // are deleted.
                if (System.currentTimeMillis() - time.time >= 7 * 24 * 60 * 60 * 1000) {
                    time.time = System.currentTimeMillis();
                    ConfigCache.save(time);
                    // A failed database deletion is only printed, and does not stop the file
                    // clean-up or the exit.
                    try {
                        // 清除缓存的数据
                        deleteDatabase("webview.db");
                        deleteDatabase("webviewCache.db");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 清除自己记录的资源
                    File externalFile = new File(getFilesDir().getAbsolutePath() + "/ttyc_family_webview_cache");
                    File file = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

                    if (file.exists()) {
                        StorageUtils.deleteRecursive(file);
                    }
                    if (externalFile.exists()) {
                        StorageUtils.deleteRecursive(externalFile);
                    }
                }
                // finish runs on every second press within the window, whether or not the clean-up
                // happened.
                finish();
            } else {
                exitPending = true;
                Toast toast = Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 300);
                toast.show();

                // A second back press more than 800 ms after the first finds exitPending cleared,
                // so it only arms the exit again and shows the toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 800);
            }
            // Back presses are always consumed here, so the default back handling never runs.
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }

        return consume;
    }

}
