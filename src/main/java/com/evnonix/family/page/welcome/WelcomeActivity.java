/*
 * Splash screen that shows a welcome layout and then either a server-configured startup image or
 * the home screen. 200 ms after creation it starts background refreshes and a StartupHandler with
 * the shorter delay, and that handler's callback picks the branch. If the cached result has a
 * positive showTime and the image loaded, the image layout appears and the welcome layout fades. A
 * Timer then moves on after showTime seconds, unless the user taps the image link or the skip
 * button first. Leaving normally goes through matchParentParams() or the link handler, and both
 * finish this activity.
 */
package com.evnonix.family.page.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.app.AppRouter;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

@Route(route = "splash")
public class WelcomeActivity extends BaseActivity {

    ImageView startupImage;
    LinearLayout welcomeLayout;
    RelativeLayout startupLayout;
    private ImageView skipButton;

    /**
     * Schedules the automatic move to the home screen. It is cancelled by matchParentParams() and
     * by a tap on the image link.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(null);
        setPageName("启动页");
        setContentView(R.layout.activity_welcome);
        startupImage = (ImageView)findViewById(R.id.tv_startup);
        welcomeLayout = (LinearLayout)findViewById(R.id.ll_welcome);
        startupLayout = (RelativeLayout)findViewById(R.id.ll_startup);
        skipButton = (ImageView)findViewById(R.id.iv_skip);

        timer = new Timer();

        // The welcome layout shows first, and the startup layout stays hidden until the callback
        // decides an image can be shown.
        welcomeLayout.setVisibility(View.VISIBLE);
        startupLayout.setVisibility(View.GONE);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchParentParams();
            }
        });

        // Runs on the main thread 200 ms after onCreate, because this Handler is created there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfigManager.getInstance().fetchConfig();
                RemoteConfigManager.getInstance().fetchTags();
                EventLog.flush();
                AccountManager.getInstance().refreshUserDetail();

                StartupHandler handler = new StartupHandler();
                // The total wait before the callback is about 1200 ms: 200 ms here plus
                // StartupHandler's 1000 ms.
                handler.shortenDelay();
                handler.show(startupImage, new StartupHandler.HandleCallback() {
                    @Override
                    public void onFinishLoaded(SysApi.StartupResult startupResult, boolean imageLoaded) {
                        // All three conditions must hold; otherwise the home screen opens at once.
                        if (startupResult != null && startupResult.showTime > 0 && imageLoaded) {
                            startupLayout.setVisibility(View.VISIBLE);
                            // Fades the welcome layout out over 600 ms, and fill-after keeps it at
                            // zero alpha afterwards.
                            AlphaAnimation mHideAnimation = new AlphaAnimation(1.0f, 0f);
                            mHideAnimation.setDuration(600);
                            mHideAnimation.setFillAfter(true);
                            welcomeLayout.setAnimation(mHideAnimation);

                            // showTime is in seconds, so a value of 3 schedules the home screen
                            // after 3000 ms.
                            int showTime = 2;
                            if (startupResult != null) {
                                showTime = startupResult.showTime;
                                // Stored in the field so the click listener can append the ticket
                                // to it later.
                                link = startupResult.link;
                            }

                            // With no link the image is not clickable, and only the timer or the
                            // skip button leaves the screen.
                            if (TextUtils.isEmpty(link)) {
                                startupImage.setOnClickListener(null);
                            } else {
                                startupImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        timer.cancel();

                                        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserDetail().h5Ticket)) {
                                            try {
                                                // The ticket is UTF-8 URL-encoded and added as a
                                                // "ticket" query parameter, after any the link has.
                                                link = link + UrlUtils.queryDelimiter(link) + "ticket=" + URLEncoder.encode(AccountManager.getInstance().getUserDetail().h5Ticket, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        AppRouter.getInstance().open(WelcomeActivity.this, link);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                            }
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    matchParentParams();
                                }
                            }, showTime * 1000);

                        } else {
                            matchParentParams();
                        }
                    }
                });
            }
        }, 200);

        EventLog.logAppLaunch();
    }

    /**
     * Link of the current startup result; the click handler may extend it with a ticket parameter.
     */
    String link;

    /**
     * Opens the home screen and finishes the splash. If the activity was launched with a URI, its
     * sn and link query parameters are forwarded as extras, and the task is cleared so the home
     * screen becomes its root. For example, a URI whose query is sn=5&link=x gives extras sn="5"
     * and link="x".
     */
    final void matchParentParams() {
        if (timer != null){
            timer.cancel();
        }
        final Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String sn = uri.getQueryParameter("sn");
            // This local variable shadows the field, so the startup image link is never forwarded
            // here.
            String link = uri.getQueryParameter("link");
            intent.putExtra("sn", sn);
            intent.putExtra("link", link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be dismissed; other keys get default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }
}
