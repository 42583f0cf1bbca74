/*
 * Base screen for the app. Every setContentView overload places the content in a vertical root
 * layout, under a toolbar if one was attached, inside a frame that a StateViewManager uses to swap
 * in loading, empty and error views. Lifecycle hooks register the screen with ActivityStack and
 * SessionTracker and log a page view after creation. On destroy they unsubscribe the held Rx
 * subscriptions, dismiss the loading dialog and pop the stack. Outgoing intents carry this page's
 * name as "route_from", and results for activities started from a fragment go back to that
 * fragment. A toolbar must be attached before setContentView, and both back and up leave through
 * finishToHome.
 */
package com.evnonix.family.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Bus;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.view.StateViewManager;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.log.Event;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.utils.ActivityStack;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.LoadingDialog;
import com.evnonix.family.utils.SessionTracker;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.exception.HttpIssueException;
import com.evnonix.family.utils.exception.SerializableCastException;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Subscription;

public class BaseActivity extends AppCompatActivity {
  public Bus bus;
  /**
   * Set only while a dialog is showing; hideLoading and the dialog's dismiss callback both reset
   * it to null.
   */
  LoadingDialog loadingDialog;

  /**
   * Vertical container that becomes the window content: the toolbar first when one is attached,
   * then one frame per content view added.
   */
  private LinearLayout rootLayout;
  private ToolbarWrapper toolbarWrapper;
  private View contentView;
  /**
   * Fragment whose launched activity is still waiting for a result; onActivityResult forwards that
   * result once and then drops the fragment.
   */
  private Fragment pendingFragment;
  private String pageName;
  private List<Subscription> subscriptions = new ArrayList<>();
  /**
   * Set by each setContentView overload; once it is true, attachToolbar refuses, because in the
   * vertical root a toolbar added then would sit below the content.
   */
  private boolean contentSet = false;
  /**
   * Gates both the page-view log in onCreate and startTimer; for the log it only matters if
   * cleared before onCreate reaches loadIfNeeded.
   */
  private boolean autoLoad = true;
  private StateViewManager stateLayout;
  /**
   * Holds the start timestamp while the timer runs and, after stopTimer, the elapsed milliseconds
   * instead.
   */
  private long startTime = 0l;
  private boolean timerRunning = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new StringBuilder().append(getLocalClassName()).append(" onCreate");
    // The root is built before any subclass code runs after super.onCreate, since attachToolbar
    // and attachContent both add to it.
    if (rootLayout == null) {
      rootLayout = new LinearLayout(this);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
    }

    bus = AppComponents.getInstance().getBus();
    // An optional "title" extra overrides the activity title; any exception thrown while setting
    // it is swallowed.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
      try {
        setTitle(getIntent().getStringExtra("title"));
      } catch (Exception e) {
      }
    }
    // Removes the action bar shadow on API 21 and above, where elevation exists.
    if (Build.VERSION.SDK_INT >= 21 && getSupportActionBar() != null) {
      getSupportActionBar().setElevation(0);
    }
    // Registered here and removed again in onDestroy.
    ActivityStack.push(this);
    this.loadIfNeeded();
  }

  public void loadIfNeeded() {
    if (autoLoad) {
      postLoad();
    }
  }

  /**
   * The posted runnable runs on the main looper only after onCreate has returned, so a page name
   * or toolbar title set later in a subclass's onCreate is already visible to getPageName.
   */
  public void postLoad() {
    // 推迟执行
    new Handler().postDelayed(() -> EventLog.logPage(getPageName(), getRouteFrom(), null), 1);
  }

  public final void setAutoLoad(boolean autoLoad) {
    this.autoLoad = autoLoad;
  }

  /**
   * Falls back from an explicit page name to the toolbar's title text and then to an empty string,
   * so it never returns null.
   */
  public final String getPageName() {
    if (!TextUtils.isEmpty(pageName)) {
      return pageName;
    } else if (toolbarWrapper != null) {
      return "" + toolbarWrapper.mTextViewTitle.getText();
    }
    return "";
  }

  public final void setPageName(String pageName) {
    this.pageName = pageName;
  }

  /**
   * Every event is stamped with the current user id and this page's name.
   */
  public final Event createEvent(String eventName) {
    Event event = new Event(eventName)
        .addParam("用户ID", AccountManager.getInstance().getUserId())
        .addParam("当前页面", getPageName());
    return event;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Parses the "params" extra as JSON; a missing, empty or malformed extra yields a new empty
   * object, so callers never get null.
   */
  public static JSONObject getParams(Intent intent) {
    String extra = intent.getStringExtra("params");
    if (!TextUtils.isEmpty(extra)) {
      try {
        JSONObject jsonObject = new JSONObject(extra);
        return jsonObject;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return new JSONObject();
  }

  /**
   * Reads back the page name the caller stamped in startActivityForResult; null when that extra is
   * absent, and "" only when there is no intent.
   */
  public final String getRouteFrom() {
    return getIntent() == null ? "" : getIntent().getStringExtra("route_from");
  }

  /**
   * Created lazily, so attachContent and subclasses share a single manager.
   */
  public final StateViewManager getStateLayout() {
    if (stateLayout == null) {
      stateLayout = new StateViewManager(this);
    }
    return stateLayout;
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Drops any fragment still waiting, so a result for this direct launch is not forwarded to it.
    pendingFragment = null;
    // Tags the launched screen with this page's name, which it reads back through getRouteFrom.
    intent.putExtra("route_from", getPageName());
    super.startActivityForResult(intent, requestCode);
  }

  @Override
  public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
    // Calls the superclass method directly, skipping this class's override, so no "route_from" tag
    // is added and the request code goes out unchanged; with -1 no result comes back, so no
    // fragment is remembered.
    if (requestCode == -1) {
      super.startActivityForResult(intent, -1);
    } else {
      super.startActivityForResult(intent, requestCode);
      // Only one fragment is tracked; a second launch before the first result replaces it.
      pendingFragment = fragment;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (pendingFragment != null) {
      pendingFragment.onActivityResult(requestCode, resultCode, data);
      pendingFragment = null;
    }
  }

  public final void setToolbar(ToolbarStyle style) {
    setToolbar(style, getTitle());
  }

  public final void setToolbar(ToolbarStyle style, CharSequence title) {
    attachToolbar(ToolbarFactory.createToolbar(this, style, title, null, 0, null));
  }

  public final void setToolbar(ToolbarStyle style, CharSequence title,
      CharSequence actionText, @Nullable View.OnClickListener actionTextListener) {
    attachToolbar(ToolbarFactory.createToolbar(this, style, title, null, actionText, actionTextListener));
  }

  public final void setToolbar(ToolbarStyle style, CharSequence title, CharSequence subTitle,
                               CharSequence actionText, @Nullable View.OnClickListener actionTextListener) {
    attachToolbar(ToolbarFactory.createToolbar(this, style, title, subTitle, actionText, actionTextListener));
  }

  /**
   * Adds the toolbar as the root's first child at the app's action bar height and installs it as
   * the support action bar with its built-in title hidden, so titles appear only through
   * ToolbarWrapper (see setTitle). A null wrapper only clears the stored reference.
   */
  protected void attachToolbar(ToolbarWrapper toolbarWrapper) {
    if (contentSet) {
      throw new UnsupportedOperationException("setToolbar方法必须在setContentView之前调用！");
    }

    this.toolbarWrapper = toolbarWrapper;
    if (this.toolbarWrapper != null) {
      rootLayout.addView(
          this.toolbarWrapper.getToolbar(),
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
      setSupportActionBar(this.toolbarWrapper.getToolbar());
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public void setSupportActionBar(@Nullable Toolbar toolbar) {
    // Reset the delegate's action bar state via reflection so that a new toolbar can be set.
    if (getSupportActionBar() != null) {
      // The previous bar is hidden before the delegate's state is cleared.
      getSupportActionBar().hide();
    }

    // Walks up the delegate's class chain to the class with exactly this name and clears three
    // fields there (has action bar, window title, current bar); failures are printed and ignored,
    // and if no class matches, nothing is reset.
    for (Class<?> cl = getDelegate().getClass(); cl != null; cl = cl.getSuperclass()) {
      if (cl.getName().equals("android.support.v7.app.AppCompatDelegateImplBase")) {
        try {
          Field mHasActionBarField = cl.getDeclaredField("mHasActionBar");
          mHasActionBarField.setAccessible(true);
          mHasActionBarField.setBoolean(getDelegate(), false);

          Field mWindowNoTitleField = cl.getDeclaredField("mWindowNoTitle");
          mWindowNoTitleField.setAccessible(true);
          mWindowNoTitleField.setBoolean(getDelegate(), true);

          Field mWindowActionBarField = cl.getDeclaredField("mActionBar");
          mWindowActionBarField.setAccessible(true);
          mWindowActionBarField.set(getDelegate(), null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }

    // A null toolbar only hides the old bar and resets the state; no new bar is installed.
    if (toolbar != null) {
      super.setSupportActionBar(toolbar);
    }
  }

  @Override
  public void setContentView(int layoutResId) {
    // Inflated with no parent, so the resource root's own layout params are not applied;
    // match-parent params are used instead.
    attachContent(getLayoutInflater().inflate(layoutResId, null), matchParentParams());
    contentSet = true;
  }

  @Override
  public void setContentView(View view) {
    attachContent(view, matchParentParams());
    contentSet = true;
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    attachContent(view, params);
    contentSet = true;
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    // Appends to the vertical root instead of overlaying the window, then sets the root as content
    // again; unlike setContentView it does not wrap the view in a state frame or set contentSet.
    rootLayout.addView(view, params);
    super.setContentView(rootLayout, matchParentParams());
  }

  /**
   * Each view gets its own FrameLayout so the StateViewManager can swap state views inside that
   * frame while the toolbar stays in place; the content state is shown first.
   */
  private void attachContent(View view, ViewGroup.LayoutParams params) {
    contentView = view;
    FrameLayout frameLayout = new FrameLayout(this);
    frameLayout.addView(view, params);
    rootLayout.addView(frameLayout, matchParentParams());
    super.setContentView(rootLayout, matchParentParams());
    getStateLayout().setContainer(frameLayout);
    getStateLayout().showContent();
  }

  private static ViewGroup.LayoutParams matchParentParams() {
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void setTitle(CharSequence title) {
    // The toolbar title is kept in sync because attachToolbar hides the action bar's own title.
    if (toolbarWrapper != null) {
      toolbarWrapper.setTitle(title);
    }
    super.setTitle(title);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    new StringBuilder().append(getLocalClassName()).append(" onSaveInstanceState");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    new StringBuilder().append(getLocalClassName()).append(" onRestoreInstanceState");
  }

  @Override
  protected void onPause() {
    super.onPause();
    new StringBuilder().append(getLocalClassName()).append(" onPause");
  }

  /**
   * Starts timing only when autoLoad is on; otherwise stopTimer returns early and startTime keeps
   * its previous value.
   */
  public final void startTimer() {
    if (autoLoad) {
      startTime = System.currentTimeMillis();
      timerRunning = true;
    }
  }

  public final void stopTimer() {
    if (!timerRunning) {
      return;
    }
    timerRunning = false;
    long endTime = System.currentTimeMillis();
    // Reuses startTime to hold the duration: a start of 1000 and an end of 3500 leave 2500, which
    // getElapsedSeconds reports as 2.5.
    startTime = endTime - startTime;
    Log.d("devuser", "interval=" + startTime);
  }

  /**
   * Meaningful only after stopTimer; while the timer runs it returns the raw start timestamp
   * divided by 1000.
   */
  public final float getElapsedSeconds() {
    return startTime / 1000f;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The soft keyboard is hidden on every resume.
    AppUtil.hideKeyboard(this);
    new StringBuilder().append(getLocalClassName()).append(" onResume");
    ZhugeSDK.c().a(getApplicationContext(), RemoteConfigManager.getInstance().getAppKey(), AppConfig2.getCachedValue());
  }

  @Override
  protected void onStart() {
    new StringBuilder().append(getLocalClassName()).append(" onStart");
    SessionTracker.getInstance().onActivityStarted();
    super.onStart();
  }

  @Override
  protected void onStop() {
    new StringBuilder().append(getLocalClassName()).append(" onStop");
    SessionTracker.getInstance().onActivityStopped();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    new StringBuilder().append(getLocalClassName()).append(" onDestroy");
    // Subscriptions are cancelled and the dialog is dismissed before the activity is popped from
    // the stack and destroyed.
    unsubscribeAll();
    hideLoading();
    ActivityStack.pop(this);
    super.onDestroy();
  }

  /**
   * Held until onDestroy, which unsubscribes every one and empties the list.
   */
  public final void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  private void unsubscribeAll() {
    for (Subscription s : subscriptions) {
      s.unsubscribe();
    }
    subscriptions.clear();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    // The up arrow, and the back key below, both end through finishToHome instead of the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
      finishToHome();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishToHome();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * When this screen is the last one in its task and is not HomeActivity, home is started with
   * clear-top and single-top so an existing home instance is reused; in every case this activity
   * finishes.
   */
  public void finishToHome() {
    // 确保App首页存活
    if (isTaskRoot() && !getClass().getName().equals(HomeActivity.class.getName())) {
      Intent intent = new Intent(this, HomeActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }
    finish();
  }

  /**
   * Any open dialog is dismissed first, which nulls the field, so a new LoadingDialog is built on
   * each call; nothing is shown if the activity is finishing. The dismiss callback clears the
   * field when the user cancels.
   */
  public final void showLoading(String message, boolean cancelable) {
    hideLoading();
    if (!isFinishing()) {
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this);
      }
      loadingDialog.show(message, cancelable, dialog -> loadingDialog = null);
    }
  }

  public final void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  public final void showPasswordEmpty() {
    ToastUtil.show(this, getString(R.string.msg_password_is_null));
  }

  public final void onError2(Throwable e) {
    handleError(e);
  }

  /**
   * Always hides the loading dialog first. An HttpIssueException toasts its message unless it
   * reports it was handled. A RetrofitError toasts its cause's message when the cause is a
   * SerializableCastException, and a generic network string otherwise. Any other throwable is only
   * logged, with no toast.
   */
  public final void handleError(Throwable e) {
    hideLoading();
    assert e != null;
    Log.d("devuser","throwable instanceof HttpIssueException="+(e instanceof HttpIssueException));
    if (e instanceof HttpIssueException) {
      HttpIssueException issueException = (HttpIssueException) e;
      Log.d("devuser","issueException.isHandled()="+issueException.isHandled());
      if (!issueException.isHandled()) {
        ToastUtil.show(BaseActivity.this, e.getMessage());
      }
    } else if (e instanceof RetrofitError) {
      Log.d("devuser","RetrofitError");
      RetrofitError retrofitError = (RetrofitError) e;
      Throwable cause = retrofitError.getCause();
      if (cause != null && (cause instanceof SerializableCastException)) {
        ToastUtil.show(BaseActivity.this, cause.getMessage());
      } else {
        ToastUtil.show(BaseActivity.this, getString(R.string.error_string_retrofit_network));
        if (!retrofitError.isNetworkError()) {
          retrofitError.getMessage();
        }
      }
    } else {
      Log.d("devuser", "else");
      e.getMessage();
      e.printStackTrace();
      Log.e("devuser", "throwable.getMessage()=" + e.getMessage());
    }
  }

  /**
   * These four act on the frame registered by the latest setContentView.
   */
  public final void showEmptyView() {
    getStateLayout().showEmpty();
  }

  public final void showLoadingView() {
    getStateLayout().showLoading();
  }

  public final void showContentView() {
    getStateLayout().showContent();
  }

  public final void showErrorView() {
    getStateLayout().showError();
  }

  public final ToolbarWrapper getToolbarWrapper() {
    return toolbarWrapper;
  }

  /**
   * Serialises the object with the shared Gson instance into a JSON request body.
   */
  public static <T extends Serializable> JsonRequestBody toRequestBody(
      T obj) {
    return new JsonRequestBody(JsonUtils.GSON.toJson(obj));
  }
}
