/*
 * Runs a bottom-anchored editor for a new article comment or a reply to an article or topic,
 * chosen from intent extras set by startComment or startReply. Text is kept as a draft in the
 * "comment" preferences under the id extra, loaded in onCreate and saved or removed in
 * finishToHome. Sending checks length and login, then submitComment calls ArticleApi or TopicApi
 * through RxJava; on success the result becomes a Comment or Reply, is posted as a
 * CommentCompleteEvent on the app bus, and the activity closes through finishToHome. When login is
 * needed first, the account listener resumes the submit afterwards.
 */
package com.evnonix.family.page.article.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.TTYCApplication;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Reply;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.PrefsUtils;
import com.evnonix.family.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommentActivity extends BaseActivity {

    @Bind(R.id.ScrollView)
    ScrollView mScrollView;
    @Bind(R.id.Content)
    EditText mContent;
    @Bind(R.id.Send)
    TextView mSend;

    /**
     * True when no name extra was passed, the same test submitComment uses to choose a new
     * comment.
     */
    boolean isNewComment;

    /**
     * When sending triggers a login, onLogin posts the current trimmed text directly. This
     * listener is added in onCreate and removed in finishToHome and onDestroy.
     */
    AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {
        @Override
        public void onUpdate(UserInfo userInfo) {
        }

        @Override
        public void onLogin(UserInfo userInfo) {
            submitComment(mContent.getText().toString().trim());
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Limit in characters on trimmed text; the toast in onSendClick spells the limit out in its
     * own text, so both must change together.
     */
    static int maxContentLength = 2000;
    /**
     * Draft loaded for this id at open, or an empty string if none; later it decides whether a
     * stored draft must be removed.
     */
    String cachedContent;

    /**
     * Opens the page for a new comment on the given id.
     */
    public static void startComment(BaseActivity baseActivity, String id) {
        // No name extra is set, which makes the activity treat this as a new comment; the id
        // doubles as the sn carried by the completion event.
        Intent intent = new Intent(baseActivity, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sn", id);
        baseActivity.startActivity(intent);
        baseActivity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

    /**
     * show as a reply
     *
     * @param isTopic  false-art true-topic
     * @param id       id the reply is posted to
     * @param userName target user name
     * @param userId   target userId
     * @param sn       passed on with the completion event
     */
    public static void startReply(BaseActivity baseActivity, boolean isTopic, String id,
                                  String userName, String userId, String sn) {
        // The non-empty name puts the activity in reply mode; userId and name become the reply's
        // target user in buildReply.
        Intent intent = new Intent(baseActivity, CommentActivity.class);
        intent.putExtra("isTopic", isTopic);
        intent.putExtra("id", id);
        intent.putExtra("sn", sn);
        intent.putExtra("name", userName);
        intent.putExtra("userId", userId);
        baseActivity.startActivity(intent);
        baseActivity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setPageName("评论浮层页");
        setContentView(R.layout.activity_comment);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Views must be bound before the hint, draft and listeners below touch them.
        ButterKnife.bind(this);

        String name = getIntent().getStringExtra("name");
        isNewComment = TextUtils.isEmpty(name);

        // An empty or missing name gives the comment hint, any other name the reply hint followed
        // by that name.
        mContent.setHint(TextUtils.isEmpty(name) ? "写评论" : "回复" + name);

        SharedPreferences comment = TTYCApplication.getInstance().getSharedPreferences("comment", MODE_PRIVATE);
        // Drafts are keyed only by the id extra, so two openings with the same id share one draft.
        cachedContent = comment.getString(getIntent().getStringExtra("id"), "");
        if (!TextUtils.isEmpty(cachedContent)) {
            mContent.setText(cachedContent);
            // Puts the cursor after the restored text.
            mContent.setSelection(cachedContent.length());
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start at once.
        imm.showSoftInput(mContent, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Posted to the main thread so the scroll runs after onCreate returns rather than inside
        // it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollIfLong(cachedContent);
            }
        });
        AccountManager.getInstance().addListener(accountListener);

        // Rechecks on each edit, so text past the limit keeps the send button scrolled into view.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                scrollIfLong(s != null ? s.toString() : "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The window sits at the bottom of the screen, and touches outside it do not finish the
        // activity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setFinishOnTouchOutside(false);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
    }

    /**
     * Scrolls to the bottom of the send button only when content is longer than maxContentLength;
     * null or empty does nothing. Example: 2001 characters scroll, 2000 do not.
     */
    void scrollIfLong(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > maxContentLength) {
                mScrollView.smoothScrollTo(0, mSend.getBottom());
            }
        }
    }

    /**
     * Text is trimmed before every check, and whitespace-only text is ignored silently. Over-long
     * text only shows a toast; without login the login page opens and accountListener submits
     * after login; otherwise the text is submitted.
     */
    void onSendClick() {
        EventLog.log(createEvent("点击发表").addParam("视频ID", getIntent().getStringExtra("id")));
        AppUtil.hideKeyboard(this);
        String txt = mContent.getText().toString().trim();
        if (!TextUtils.isEmpty(txt)) {
            if (txt.length() > maxContentLength) {
                ToastUtil.show(this, "发表内容不可以超过2000字");
            } else if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.launch(this);
            } else {
                submitComment(txt);
            }
        }
    }

    /**
     * Chooses the request from intent extras: no name means a new article comment, a name with
     * isTopic true a topic reply, and a name otherwise an article reply. Results are observed on
     * the main thread because the handlers update views; an error only hides the loading
     * indicator, leaving the text in place to be sent again or saved as a draft on exit.
     */
    void submitComment(final String txt) {
        final String articleId = getIntent().getStringExtra("id");
        String userName = getIntent().getStringExtra("name");
        boolean isTopic = getIntent().getBooleanExtra("isTopic", false);

        AppUtil.hideKeyboard(this);
        showLoading("", false);

        AppComponents components = AppComponents.getInstance();
        ArticleApi aApi = components.getHttpClient().getService(ArticleApi.class);
        TopicApi tApi = components.getHttpClient().getService(TopicApi.class);

        if (TextUtils.isEmpty(userName)) {  // new comment
            Log.e("jdoe", "add comment!");
            addSubscription(aApi.commentArticle(articleId, txt)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArticleApi.CommentReplyResponse>() {
                        @Override
                        public void call(ArticleApi.CommentReplyResponse response) {
                            onCommentAdded(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                        }
                    }));

        } else if (isTopic) {
            addSubscription(tApi.commentReply(articleId, txt)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TopicApi.CommentReplyResponse>() {
                        @Override
                        public void call(TopicApi.CommentReplyResponse response) {
                            onTopicReplyAdded(txt, articleId, response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                        }
                    }));

        } else {  // reply on an article
            addSubscription(aApi.commentReply(articleId, txt)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArticleApi.CommentReplyResponse>() {
                        @Override
                        public void call(ArticleApi.CommentReplyResponse response) {
                            onArticleReplyAdded(txt, articleId, response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                        }
                    }));
        }
    }

    /**
     * Builds the Comment from the current user's details and the server's id, content and time.
     * The field is cleared before finishToHome, which would otherwise save the sent text as a new
     * draft, and matchParentParams drops the draft loaded at open.
     */
    void onCommentAdded(ArticleApi.CommentReplyResponse response) {
        hideLoading();
        ToastUtil.show(this, "发表成功");
        mContent.setText("");
        matchParentParams();
        Comment comment = new Comment();
        comment.user = new Author();
        comment.user.avatar = AccountManager.getInstance().getUserDetail().avatar;
        comment.user.name = AccountManager.getInstance().getUserDetail().name;
        Log.e("jdoe", "name: " + comment.user.name);
        comment.user.id = AccountManager.getInstance().getUserDetail().id;
        comment.commentId = response.commentId;
        comment.content = response.content;
        comment.createTime = response.createTime;
        comment.status = 1;
        Log.e("jdoe", "add comment return");
        // The sn extra rides along in the event; from startComment it equals the id.
        AppComponents.getInstance().getBus()
                .post(new CommentCompleteEvent(comment, getIntent().getStringExtra("sn")));
        finishToHome();
    }

    /**
     * Unlike onCommentAdded, the reply text is the locally sent txt, and the event also carries
     * the id the reply was posted to.
     */
    void onTopicReplyAdded(String txt, String id, TopicApi.CommentReplyResponse response) {
        hideLoading();
        ToastUtil.show(this, "发表成功");
        mContent.setText("");
        matchParentParams();
        Reply reply = buildReply(response.commentId, response.createTime, txt);
        AppComponents.getInstance().getBus()
                .post(new CommentCompleteEvent(reply, id, getIntent().getStringExtra("sn")));
        finishToHome();
    }

    /**
     * Same steps as onTopicReplyAdded, fed by the article reply response type.
     */
    void onArticleReplyAdded(String txt, String id, ArticleApi.CommentReplyResponse response) {
        hideLoading();
        ToastUtil.show(this, "发表成功");
        mContent.setText("");
        matchParentParams();
        Reply reply = buildReply(response.commentId, response.createTime, txt);
        AppComponents.getInstance().getBus()
                .post(new CommentCompleteEvent(reply, id, getIntent().getStringExtra("sn")));
        finishToHome();
    }

    /**
     * The sender is the logged-in user; the target comes from the userId and name extras set by
     * startReply.
     */
    Reply buildReply(String id, long time, String text) {
        Reply reply = new Reply();
        reply.id = id;
        reply.content = text;
        reply.createTime = time;
        reply.dstUser = new Author();
        reply.srcUser = new Author();
        reply.srcUser.id = AccountManager.getInstance().getUserDetail().id;
        reply.srcUser.name = AccountManager.getInstance().getUserDetail().name;
        reply.dstUser.id = getIntent().getStringExtra("userId");
        reply.dstUser.name = getIntent().getStringExtra("name");
        return reply;
    }

    /**
     * Removes the draft stored under the id, but only when cachedContent shows one was loaded at
     * open.
     */
    void matchParentParams() {
        if (!TextUtils.isEmpty(cachedContent)) {
            PrefsUtils.apply(TTYCApplication.getInstance().
                    getSharedPreferences("comment", MODE_PRIVATE).
                    edit().remove(getIntent().getStringExtra("id")));
        }
    }

    /**
     * Every exit path goes through here. Non-empty text is saved as the draft under the id, empty
     * text removes a draft loaded at open, the keyboard is hidden and the login listener is removed.
     */
    @Override
    public void finishToHome() {
        Log.d("msmith", "killSelf");

        // Example: "  hi " is stored as "hi" under the id; whitespace-only text counts as empty.
        String txt = mContent.getText().toString().trim();
        if (!TextUtils.isEmpty(txt)) {
            SharedPreferences pref = TTYCApplication.getInstance().
                    getSharedPreferences("comment", MODE_PRIVATE);
            PrefsUtils.apply(pref.edit().putString(getIntent().getStringExtra("id"), txt));
        } else if (!TextUtils.isEmpty(cachedContent)) {
            SharedPreferences pref = TTYCApplication.getInstance().
                    getSharedPreferences("comment", MODE_PRIVATE);
            PrefsUtils.apply(pref.edit().remove(getIntent().getStringExtra("id")));
        }

        AppUtil.hideKeyboard(this);
        // Removing the listener before finishing keeps a later login from submitting text from
        // this closed page.
        AccountManager.getInstance().removeListener(this.accountListener);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down_out);
    }

    @Override
    protected void onDestroy() {
        // Also removed here for destruction that does not pass through finishToHome.
        AccountManager.getInstance().removeListener(this.accountListener);
        super.onDestroy();
    }
}
