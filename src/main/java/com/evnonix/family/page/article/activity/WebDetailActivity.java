/*
 * Shows an article in a video-capable WebView, with views for commenting, opening the comment list
 * and sharing, and a dialog built on first use for collecting or praising. The url and sn come
 * from the intent. The url loads the WebView, while a separate ArticleApi request fetches
 * ArticleDetail, whose counts and flags feed updateActionViews. Collect and praise change their
 * local state and counts as soon as the request is sent. When a login is needed first, a pending
 * flag lets the account listener repeat the action afterwards. Scroll callbacks slide the bottom
 * bar out and back in, and a bus event reloads the detail after a comment completes.
 */
package com.evnonix.family.page.article.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.BaseModelActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.ArticleShare;
import com.evnonix.family.page.article.webview.ArticleWebViewClient;
import com.evnonix.family.page.article.webview.VideoEnabledWebChromeClient;
import com.evnonix.family.page.article.webview.VideoEnabledWebView;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "project/detail")
public class WebDetailActivity extends BaseModelActivity implements IUiListener {

    @Bind(R.id.ViewEnabledWebView)
    VideoEnabledWebView mViewEnabledWebView;

    @Bind(R.id.NonVideoLayout)
    RelativeLayout mNonVideoLayout;

    @Bind(R.id.VideoLayout)
    RelativeLayout mVideoLayout;

    @Bind(R.id.ContentContainer)
    FrameLayout mContainer;

    @Bind(R.id.LayoutBottom)
    LinearLayout mLayoutBottom;

    @Bind(R.id.TextComment)
    TextView mTextComment;

    @Bind(R.id.CommentNum)
    TextView mCommentNum;

    /**
     * Stays null when no url extra was given, and finishToHome then simply finishes.
     */
    VideoEnabledWebChromeClient chromeClient;

    ArticleShare shareHelper;

    String articleSn;

    /**
     * True while the bar is shown or sliding in; onWebViewScrolled flips it as it starts each
     * animation, so the same slide is not started twice.
     */
    boolean bottomVisible = true;

    ObjectAnimator hideBottomAnimator;

    ObjectAnimator showBottomAnimator;

    /**
     * Null until the first detail response arrives. Share and More check it, while
     * updateActionViews, toggleCollect and togglePraise use it without a check.
     */
    ArticleDetail articleDetail;

    /**
     * Built on the first More click and then reused; the four dialog views below stay null until
     * then.
     */
    Dialog moreDialog;

    // 2 = collected / praised, 1 = not
    int collectState;
    int praiseState;
    /**
     * Seeded from ArticleDetail and then adjusted locally by each toggle.
     */
    int collectCount;
    int praiseCount;

    ImageView collectImage;
    ImageView praiseImage;

    TextView collectionNumView;
    TextView praiseNumView;

    // set when the action waits for a login
    boolean pendingCollect;
    boolean pendingPraise;

    private AccountLoginListener accountListener;


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_web_detail);
        // The action bar is hidden after the toolbar style is set; this page is left through the
        // layout's Back view.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setPageName("文章页");

        ButterKnife.bind(this);
        // The state layout wraps mContainer, so views must already be bound at this point.
        getStateLayout().setContainer(mContainer);

        mViewEnabledWebView.setHorizontalScrollBarEnabled(false);
        mViewEnabledWebView.getSettings().setJavaScriptEnabled(true);
        mViewEnabledWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // When offline, cached pages are served before trying the network; when online, the normal
        // cache rules apply.
        if (AppConfig2.isNetworkAvailable()) {
            mViewEnabledWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // default
        } else {
            mViewEnabledWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mViewEnabledWebView.getSettings().setDomStorageEnabled(true);
        mViewEnabledWebView.getSettings().setUseWideViewPort(true);
        mViewEnabledWebView.getSettings().setDatabaseEnabled(true);
        mViewEnabledWebView.getSettings().setAppCacheEnabled(true);
        // Database storage and app cache share this one directory.
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        mViewEnabledWebView.getSettings().setDatabasePath(appCachePath);
        mViewEnabledWebView.getSettings().setAppCachePath(appCachePath);
        // setMixedContentMode exists from API 21, the first level above KITKAT_WATCH.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            mViewEnabledWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        String originalUA = mViewEnabledWebView.getSettings().getUserAgentString();
        // Keeps the stock user agent and appends a suffix carrying the app version name.
        mViewEnabledWebView.getSettings().setUserAgentString(originalUA + " xiaohuali/" + DeviceInfo.appVersionName);
        mViewEnabledWebView.setOnScrollChangedListener(WebDetailScrollListener.create(this));

        boolean urlLoaded = false;
        final String articleLink = getIntent().getStringExtra("url");

        // With no url nothing is loaded: there is no detail request, no content view and no chrome
        // client.
        if (!TextUtils.isEmpty(articleLink)) {
            Log.d("devuser", "getFormatUrl=" + UrlUtils.appendTicket(articleLink));
            mViewEnabledWebView.loadUrl(UrlUtils.appendTicket(articleLink));
            urlLoaded = true;
        }

        if (urlLoaded) {
            // loadArticleDetail reads sn from the intent itself, because articleSn is only
            // assigned further down.
            loadArticleDetail();
            showContentView();

            chromeClient = new VideoEnabledWebChromeClient(this, mNonVideoLayout, mVideoLayout, mViewEnabledWebView);
            // Entering fullscreen video hides the status bar, keeps the screen on, puts system UI
            // in low profile, locks landscape and hides the bottom bar. Leaving fullscreen clears
            // the same flags and restores portrait and the bar.
            chromeClient.setToggledFullscreenCallback(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public final void toggledFullscreen(boolean fullscreen) {
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = WebDetailActivity.this.getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        WebDetailActivity.this.getWindow().setAttributes(attrs);
                        WebDetailActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        WebDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mLayoutBottom.setVisibility(View.GONE);
                    } else {
                        WindowManager.LayoutParams attrs = WebDetailActivity.this.getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        WebDetailActivity.this.getWindow().setAttributes(attrs);
                        WebDetailActivity.this.getWindow().getDecorView().setSystemUiVisibility(0);
                        WebDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mLayoutBottom.setVisibility(View.VISIBLE);
                    }
                }
            });

            mViewEnabledWebView.setWebChromeClient(chromeClient);
            mViewEnabledWebView.setWebViewClient(new ArticleWebViewClient(this));
        }

        articleSn = getIntent().getStringExtra("sn");
        shareHelper = new ArticleShare(this);

        // The listener is created before it is registered, and onDestroy removes this same
        // instance.
        accountListener = new AccountLoginListener();
        // Registering lets onCommentComplete receive CommentCompleteEvent; onDestroy unregisters
        // it.
        bus = AppComponents.getInstance().getBus();
        bus.register(this);
        AccountManager.getInstance().addListener(accountListener);

        // The slide distance is 50 times screenDensity, e.g. 100 px at density 2, so it grows with
        // screen density; showBottomAnimator runs the same path in reverse.
        hideBottomAnimator = ObjectAnimator.ofFloat(mLayoutBottom, "translationY", 0, 50 * DeviceInfo.screenDensity);
        showBottomAnimator = ObjectAnimator.ofFloat(mLayoutBottom, "translationY", 50 * DeviceInfo.screenDensity, 0);
    }

    /**
     * Appended to the absolute files dir path; the leading slash makes it a child directory.
     */
    static final String APP_CACHE_DIRNAME = "/ttyc_family_webview_cache";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadArticleDetail reads sn from getIntent; without it the
        // detail of the previous article would be fetched.
        setIntent(intent);
        final String articleLink = getIntent().getStringExtra("url");
        articleSn = getIntent().getStringExtra("sn");
        // An empty url leaves the page unchanged, although articleSn has already switched to the
        // new extra.
        if (!TextUtils.isEmpty(articleLink)) {
            mViewEnabledWebView.loadUrl(UrlUtils.appendTicket(articleLink));
            loadArticleDetail();
        }
    }


    /**
     * Fetches ArticleDetail for the intent's sn and delivers it on the main thread to
     * WebDetailArticleAction, with errors going to WebDetailLoadErrorAction. The subscription is
     * handed to addSubscription.
     */
    final void loadArticleDetail() {
        addSubscription(AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getArticleDetail(getIntent().getStringExtra("sn"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebDetailArticleAction.create(this), WebDetailLoadErrorAction.getInstance()));
    }

    /**
     * One handler for the five clickable views, dispatched by view id.
     */
    @OnClick({R.id.Back, R.id.Share, R.id.TextComment, R.id.CommentList, R.id.More})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finishToHome();
                break;
            case R.id.TextComment:
                CommentActivity.startComment(this, articleSn);
                break;
            case R.id.CommentList:
                CommentListActivity.start(this, articleSn);
                break;
            case R.id.Share:
                // Sharing needs the loaded detail and its share data; until then a toast asks the
                // user to wait.
                boolean hasShare = articleDetail != null && articleDetail.share != null;
                if (hasShare) {
                    shareHelper.showShareDialog(articleDetail.share, articleSn);
                } else {
                    ToastUtil.show(this, "加载中，请稍后");
                }
                break;
            case R.id.More:
                // Without a detail the dialog has no state to show, and updateActionViews below
                // would dereference null.
                if (articleDetail == null) {
                    ToastUtil.show(this, "加载中，请稍后");
                    break;
                }
                // The dialog and its views are created on the first click only; later clicks just
                // show it again.
                if (moreDialog == null) {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_more, null);
                    moreDialog = new Dialog(this, R.style.AlertDialogTheme);
                    moreDialog.setContentView(dialogView);
                    collectImage = (ImageView) dialogView.findViewById(R.id.ArticleCollect);
                    praiseImage = (ImageView) dialogView.findViewById(R.id.ArticlePraise);
                    collectionNumView = (TextView) dialogView.findViewById(R.id.CollectionNum);
                    praiseNumView = (TextView) dialogView.findViewById(R.id.PraiseNum);

                    moreDialog.setCanceledOnTouchOutside(true);
                    // show comes before the window changes; the window is then pinned to the
                    // bottom and stretched to the display width.
                    moreDialog.show();
                    Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

                    Window dialogWindow = moreDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.BOTTOM );
                    lp.width = (int) (display.getWidth()); // 宽度

                    dialogWindow.setAttributes(lp);

                    collectImage.setOnClickListener(WebDetailClickListener.create(this));

                    praiseImage.setOnClickListener(WebDetailSecondClickListener.create(this));
                } else {
                    moreDialog.show();
                }

                // Runs on both paths, so icons and counts reflect the latest detail each time the
                // dialog opens.
                updateActionViews();
        }
    }

    /**
     * Sends the state held before the toggle and then flips it locally without waiting for the
     * reply. For example, state 2 with count 10 sends 2, then becomes state 1, count 9 and
     * isCollected 0. Needs articleDetail, collectionNumView and moreDialog to be set, which means
     * the More dialog must already be built.
     */
    final void toggleCollect() {
        addSubscription(AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).collect(articleSn, collectState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebDetailRetryAction.create(this), WebDetailRefreshSingletonAction.getInstance()));

        if (collectState == 2) {
            collectCount--;
            collectState = 1;
            articleDetail.isCollected = 0;
            ToastUtil.show(this, "收藏取消");
        } else {
            collectState = 2;
            collectCount++;
            articleDetail.isCollected = 1;
            ToastUtil.show(this, "已收藏");
        }
        collectionNumView.setText(TimeFormatter.formatCount(collectCount) + "");
        moreDialog.dismiss();
    }

    /**
     * Same pattern as toggleCollect: the request carries 1 and the pre-toggle praiseState, and
     * then state, count and isPraised flip locally. For example, state 1 with count 4 becomes
     * state 2 with count 5.
     */
    final void togglePraise() {
        addSubscription(AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).praise(1, praiseState, articleSn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebDetailReloadAction.create(this), WebDetailSingletonAction.getInstance()));

        if (praiseState == 2) {
            praiseState = 1;
            praiseCount--;
            articleDetail.isPraised = 0;
            ToastUtil.show(this, "赞取消");
        } else {
            praiseState = 2;
            praiseCount++;
            articleDetail.isPraised = 1;
            ToastUtil.show(this, "已赞");
        }
        praiseNumView.setText(TimeFormatter.formatCount(praiseCount) + "");
        moreDialog.dismiss();
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity and returns false, leaving any
     * pending flag set for AccountLoginListener.
     */
    final boolean checkLogin() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(this);
            return false;
        }
        return true;
    }

    /**
     * Share listener callbacks: each shows a toast for success, failure or cancel.
     */
    @Override
    public void onComplete(Object o) {
        ToastUtil.show(this, "分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.show(this, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.show(this, "分享取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded with this activity passed as the IUiListener.
        shareHelper.onActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * Looks up a public onResume on the WebView by name and invokes it. The four caught reflection
     * failures are printed and ignored, and any other exception propagates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Method method = mViewEnabledWebView.getClass().getMethod("onResume");
            method.invoke(mViewEnabledWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does the same as onResume for onPause, with the same error handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = mViewEnabledWebView.getClass().getMethod("onPause");
            method.invoke(mViewEnabledWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * If chromeClient exists and handleBack returns false, the WebView steps back through its
     * history, or the activity finishes when no history is left. With no chromeClient the activity
     * finishes directly. When handleBack returns true nothing more happens here.
     */
    @Override
    public final void finishToHome() {
        if (chromeClient != null && !chromeClient.handleBack()) {
            if (mViewEnabledWebView.canGoBack()) {
                mViewEnabledWebView.goBack();
            } else {
                super.finishToHome();
            }
        } else if (chromeClient == null) {
            super.finishToHome();
        }

    }


    /**
     * Reloads the detail so that a new comment shows up in the comment count.
     */
    @Subscribe
    public void onCommentComplete(CommentCompleteEvent event) {
        loadArticleDetail();
    }


    /**
     * Redraws counts and icons from articleDetail and resets collectState and praiseState from its
     * flags, which overrides any local toggle. Needs a non-null articleDetail; dialog views are
     * skipped while they are null, i.e. before the first More click.
     */
    final void updateActionViews() {
        mCommentNum.setText(TimeFormatter.formatCount(articleDetail.commentCount) + "");
        if (collectionNumView != null) {
            collectionNumView.setText(TimeFormatter.formatCount(collectCount) + "");
        }
        if (praiseNumView != null) {
            praiseNumView.setText(TimeFormatter.formatCount(praiseCount) + "");
        }

        if (articleDetail.isCollected()) {
            collectState = 2;
        } else {
            collectState = 1;
        }
        if (articleDetail.isPraised()) {
            praiseState = 2;
        } else {
            praiseState = 1;
        }
        if (collectImage != null) {
            if (articleDetail.isCollected()) {
                collectImage.setImageResource(R.drawable.article_collection_pressed);
            } else {
                collectImage.setImageResource(R.drawable.bg_article_collect_selector);
            }
        }
        if (praiseImage != null) {
            if (articleDetail.isPraised()) {
                praiseImage.setImageResource(R.drawable.article_praise_pressed);
            } else {
                praiseImage.setImageResource(R.drawable.bg_article_praise_selector);
            }
        }
    }


    /**
     * On login, a pending collect takes priority over a pending praise; with neither pending, the
     * detail is reloaded for the new account. The pending flag is left set here, and
     * onCollectResponse or onPraiseResponse clears it and reloads.
     */
    final class AccountLoginListener implements AccountManager.AccountManagerListener {
        @Override
        public final void onLogin(UserInfo userInfo) {
            if (pendingCollect) {
                toggleCollect();
            } else if (pendingPraise) {
                togglePraise();
            } else {
                loadArticleDetail();
            }
        }

        @Override
        public final void onLogout() {
        }

        @Override
        public final void onUpdate(UserInfo userInfo) {
        }
    }

    /**
     * Releases the WebView and dismisses the dialog so no window outlives the activity. It then
     * detaches from the bus and AccountManager so neither keeps calling a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mViewEnabledWebView.destroy();
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        moreDialog = null;
        bus.unregister(this);
        AccountManager.getInstance().removeListener(accountListener);
        super.onDestroy();
    }

    @Override
    public final void postLoad() {
        // new Handler() binds to the calling thread's Looper, so postLoad must run on a thread
        // that has one; the runnable waits about 1 ms.
        new Handler().postDelayed(WebDetailRunnable.create(this), 1);
    }

    /**
     * Logs a page view with this page's name and route origin, and with articleSn under the
     * article-ID key.
     */
    static void logArticleView(WebDetailActivity activity) {
        Map map = new HashMap<>();
        map.put("文章ID", activity.articleSn);
        EventLog.logPage(activity.getPageName(), activity.getRouteFrom(), map);
    }

    // hides the bottom bar while scrolling down and shows it again at the page end or when scrolling up
    static void onWebViewScrolled(WebDetailActivity activity, boolean scrollingDown) {
        // Each animator starts only when it is idle and bottomVisible says the bar is on the other
        // side, so repeated scroll events do not restart a slide.
        if (scrollingDown) {
            if (!activity.hideBottomAnimator.isRunning() && activity.bottomVisible) {
                activity.hideBottomAnimator.setDuration(500L);
                activity.hideBottomAnimator.start();
                activity.bottomVisible = false;
            }
            // Distance to the page end is content height times scale minus the viewport's bottom
            // edge. For example, 1000 x 2.0 - (800 + 1198) = 2, which is under 3, so the bar comes
            // back even while scrolling down.
            if (activity.mViewEnabledWebView.getContentHeight() * activity.mViewEnabledWebView.getScale()
                    - (activity.mViewEnabledWebView.getHeight() + activity.mViewEnabledWebView.getScrollY()) < 3.0F
                    && !activity.showBottomAnimator.isRunning() && !activity.bottomVisible) {
                activity.bottomVisible = true;
                activity.showBottomAnimator.setDuration(500L);
                activity.showBottomAnimator.start();
            }
        } else if (!activity.showBottomAnimator.isRunning() && !activity.bottomVisible) {
            activity.bottomVisible = true;
            activity.showBottomAnimator.setDuration(500L);
            activity.showBottomAnimator.start();
        }
    }

    /**
     * Stores the detail and seeds collectCount from collecCount and praiseCount from praiseCount
     * before redrawing; detail must not be null.
     */
    static void onArticleDetailLoaded(WebDetailActivity activity, ArticleDetail detail) {
        activity.articleDetail = detail;
        activity.collectCount = activity.articleDetail.collecCount;
        activity.praiseCount = activity.articleDetail.praiseCount;
        activity.updateActionViews();
    }

    /**
     * The flag is set before checkLogin so that AccountLoginListener repeats the collect if a
     * login is needed. When already logged in, the flag is cleared and the toggle runs at once.
     * Clearing pendingPraise keeps only the latest choice pending.
     */
    static void onCollectClicked(WebDetailActivity activity) {
        activity.pendingCollect = true;
        activity.pendingPraise = false;
        if (activity.checkLogin()) {
            activity.pendingCollect = false;
            activity.toggleCollect();
        }
    }

    /**
     * Works like onCollectClicked, but for praise.
     */
    static void onPraiseClicked(WebDetailActivity activity) {
        activity.pendingPraise = true;
        activity.pendingCollect = false;
        if (activity.checkLogin()) {
            activity.pendingPraise = false;
            activity.togglePraise();
        }
    }

    // reloads the article after a collect that was done right after logging in
    static void onCollectResponse(WebDetailActivity activity) {
        // The flag is still set only when the collect went through AccountLoginListener, because
        // onCollectClicked clears it otherwise.
        if (activity.pendingCollect) {
            activity.pendingCollect = false;
            activity.loadArticleDetail();
        }
    }

    // reloads the article after a praise that was done right after logging in
    static void onPraiseResponse(WebDetailActivity activity) {
        if (activity.pendingPraise) {
            activity.pendingPraise = false;
            activity.loadArticleDetail();
        }
    }

    /**
     * Starts the page with the sn and url extras that onCreate and onNewIntent read; an empty url
     * leaves the WebView unloaded.
     */
    public static void launch(BaseActivity context, String sn, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
