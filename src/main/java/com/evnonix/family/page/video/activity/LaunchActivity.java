/*
 * Hosts the publish screen for a recorded video. It reads the video's path, size, duration, cover
 * and topic from the launching Intent, restores earlier input from a cached VideoPublish or a
 * Draft, and lets the user edit the title, intro, tags, cover and image-text blocks. buildPublish
 * gathers the views into the shared publish object. saveDraft stores that object in a Draft, and
 * the Launch button wraps it in an UploadEvent posted on the app bus. Results from the tag, cover
 * and image pickers return through onActivityResult, and onCreate ends with buildPublish so
 * publish is never null afterwards.
 */
package com.evnonix.family.page.video.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.DraftChangedEvent;
import com.evnonix.family.event.LaunchLoginEvent;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.model.Category;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.Face;
import com.evnonix.family.model.Image;
import com.evnonix.family.model.ThumbnailsFile;
import com.evnonix.family.model.Video;
import com.evnonix.family.model.VideoDesc;
import com.evnonix.family.model.VideoPublish;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.MultipleTextViewGroup;
import com.evnonix.family.view.widget.VideoImageTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LaunchActivity extends BaseActivity {

    @Bind(R.id.ScrollView)
    ScrollView mScrollView;
    @Bind(R.id.Thumbnail)
    ImageView mThumbnail;
    @Bind(R.id.Title)
    EditText mTitle;
    @Bind(R.id.Desc)
    EditText mDesc;
    @Bind(R.id.SelectedTags)
    MultipleTextViewGroup mSelectedTags;
    @Bind(R.id.ContentContainer)
    LinearLayout mContentContainer;
    @Bind(R.id.AddImageText)
    TextView mAddImageText;

    /**
     * Tags shown in mSelectedTags; a single placeholder with id -1 stands in when nothing is
     * chosen, and collectTags turns that into an empty tag_ids list.
     */
    List<Category> selectedCategories = new ArrayList<>();

    // 视频上传路径
    private String videoUrl = "";

    // 封面路径
    private String faceUrl = "";

    // 封面本地路径
    private String thumbnailPath;

    /**
     * Passed through unchanged to the cover picker and into saved drafts.
     */
    String project;

    // 选中的封面图片
    Image selectedImage;

    // 选中封面索引
    private int selectedIndex;

    // 视频时长
    long duration;

    // 专题SN
    String topicSn;

    // 视频路径
    String videoPath;

    // 草稿
    Draft draft;

    /**
     * True only when opened through startFromDraft; it decides whether backing out shows a confirm
     * dialog or caches the input.
     */
    private boolean fromDraft = false;

    //是否在保存草稿之前需要登录
    private boolean saveAfterLogin = false;

    /**
     * Single shared publish object that buildPublish refreshes in place; cacheCategory and content
     * may point at this activity's own lists rather than copies.
     */
    VideoPublish publish;

    // 封面载图
    String thumbnailPattern;

    /**
     * Registered in onCreate and removed in onDestroy so the manager stops calling back into a
     * destroyed activity.
     */
    AccountListener accountListener;

    // 上次点击保存或发布的时间
    long lastClickTime;

    private String videoContent;

    private int videoWidth;

    private int videoHeight;

    /**
     * Cover path currently shown: it starts as the intent's thumbnailPath, is replaced by a cached
     * selectFace or a picker result, and is what saveDraft and Launch use.
     */
    private String thumbnailPath_N;

    private String dir;

    /**
     * Box the cover preview is fitted into: 125 dp square, shrunk on the short side to keep the
     * video's aspect ratio.
     */
    private int default_ImageViewWidth;
    private int default_ImageViewHeight;

    /**
     * Used for a new recording; the draft extra is passed along, but isFromDraft is not set, so
     * the screen behaves as a normal publish.
     */
    public static void start(BaseActivity activity, String videoContent, String dir, String project, String videoPath, String thumbnailPattern, String face, long duration, int width, int height, String topicSn, Draft draft) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.putExtra("project", project);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoHeight", height);
        intent.putExtra("videoWidth", width);
        intent.putExtra("thumbnailPath", face);
        intent.putExtra("thumbnails", thumbnailPattern);
        intent.putExtra("duration", duration);
        intent.putExtra("topicSn", topicSn);
        intent.putExtra("draft", draft);
        intent.putExtra("videoContent", videoContent);
        intent.putExtra("dir", dir);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for an existing draft with isFromDraft set; videoContent and dir are not
     * put in the Intent, so both are null in onCreate.
     */
    public static void startFromDraft(BaseActivity activity, Draft draft) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.putExtra("project", draft.project);
        intent.putExtra("videoPath", draft.path);
        intent.putExtra("thumbnailPath", draft.face);
        intent.putExtra("thumbnails", draft.defaultThumbnail);
        intent.putExtra("duration", draft.duration);
        intent.putExtra("topicSn", draft.topicSn);
        intent.putExtra("videoHeight", draft.videoHeight);
        intent.putExtra("videoWidth", draft.videoWidth);

        intent.putExtra("isFromDraft", true);
        intent.putExtra("draft", draft);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("发布视频");
        setSupportActionBar(null);
        setContentView(R.layout.activity_launch);
        // Views must be bound before setupTags and populateViews touch them.
        ButterKnife.bind(this);

        // Runs before publish exists; that is harmless because selectedCategories is still empty,
        // so collectTags does nothing and only the placeholder tag is added.
        setupTags();
        AppUtil.hideKeyboard(this);

        accountListener = new AccountListener();
        AccountManager.getInstance().addListener(accountListener);

        videoContent = getIntent().getStringExtra("videoContent");

        dir = getIntent().getStringExtra("dir");

        draft = (Draft) getIntent().getSerializableExtra("draft");
        fromDraft = getIntent().getBooleanExtra("isFromDraft", false);

        project = getIntent().getStringExtra("project");

        thumbnailPattern = getIntent().getStringExtra("thumbnails");
        thumbnailPath = getIntent().getStringExtra("thumbnailPath");
        duration = getIntent().getLongExtra("duration", 0L);

        videoPath = getIntent().getStringExtra("videoPath");

        Log.d("zhangyaobin", "videoPath=" + videoPath);

        topicSn = getIntent().getStringExtra("topicSn");

        // Missing size extras default both sides to the screen width, giving a square preview box.
        videoHeight = getIntent().getIntExtra("videoHeight", DeviceInfo.screenWidth);
        videoWidth = getIntent().getIntExtra("videoWidth", DeviceInfo.screenWidth);
        Log.d("zhangyaobin", "mVideoWidth=" + videoWidth + " mVideoHeight=" + videoHeight);

        default_ImageViewWidth = (int) (DeviceInfo.screenDensity * 125);
        default_ImageViewHeight = (int) (DeviceInfo.screenDensity * 125);

        // Multiplying before dividing keeps integer precision. With density 2 the box is 250 dp; a
        // 1920x1080 video gives height 250*1080/1920 = 140, and a 720x1280 video gives width
        // 250*720/1280 = 140.
        if (videoWidth >= videoHeight) {
            default_ImageViewHeight = default_ImageViewWidth * videoHeight / videoWidth;
        } else {
            default_ImageViewWidth = default_ImageViewHeight * videoWidth / videoHeight;
        }
        Log.d("zhangyaobin", "mDefaultWidth=" + default_ImageViewWidth + " mDefaultHeight=" + default_ImageViewHeight);

        thumbnailPath_N = thumbnailPath;
        Log.d("zhangyaobin", "mThumbnailPath=" + thumbnailPath);

        // Restored input must be in the views before buildPublish reads them back into publish.
        populateViews();

        buildPublish();
    }

    /**
     * 如果为草稿，则读取草稿数据并显示
     */
    private void populateViews() {

        // 如果不是草稿，那么直接从缓存中取VideoPublish
        publish = ConfigCache.defaultConfig(VideoPublish.class, false);
        // A cached unfinished publish takes precedence over the draft's saved one; the draft's
        // copy is used only when the cache has none.
        if (publish == null && draft != null) {
            publish = draft.videoPublish;
        }

        if (publish != null) {

            // A previously chosen cover replaces the intent's thumbnail so the user sees the same
            // cover as before.
            if (!TextUtils.isEmpty(publish.selectFace)) {
                thumbnailPath_N = publish.selectFace;
            }

            Picasso.with(this)
                .load(Uri.fromFile(new File(thumbnailPath_N)))
                .placeholder(R.drawable.bg_item_default_normal)
                .resize(default_ImageViewWidth, default_ImageViewHeight)
                .centerInside()
                .into(mThumbnail);

            mTitle.setText(publish.title);
            if (!TextUtils.isEmpty(publish.title)) {
                // Places the cursor at the end of the restored text.
                mTitle.setSelection(publish.title.length());
            }

            mDesc.setText(publish.intro);
            if (!TextUtils.isEmpty(publish.intro)) {
                mDesc.setSelection(publish.intro.length());
            }

            // 所有专题标签
            if (CollectionUtils.isNotEmpty(publish.cacheCategory)) {
                // Takes the cached list itself, so later tag edits change publish.cacheCategory as
                // well.
                selectedCategories = publish.cacheCategory;
                mSelectedTags.setTextViews(selectedCategories, false, false);    //刷新标签
            }

            if (CollectionUtils.isNotEmpty(publish.content)) {
                for (Content content : publish.content) {
                    // Each cached Content becomes its own block; pendingContentView is left
                    // pointing at the last block restored.
                    pendingContentView = new VideoImageTextView(this);
                    pendingContentView.setAllData(content.images, content.text);
                    mContentContainer.addView(pendingContentView);
                    updateAddImageVisibility();
                }
            }
        } else {
            // With nothing to restore, the intent's thumbnail is shown if the file exists,
            // otherwise only the default placeholder drawable.
            File f = new File(thumbnailPath);
            if (f.exists()) {
                Picasso.with(this).load(Uri.fromFile(f)).placeholder(R.drawable.bg_item_default_normal).resize(default_ImageViewWidth, default_ImageViewHeight)
                    .centerInside()
                    .into(mThumbnail);
            } else {
                Picasso.with(this).load(R.drawable.bg_item_default_normal).resize(default_ImageViewWidth, default_ImageViewHeight)
                    .centerInside()
                    .into(mThumbnail);
            }

        }
    }

    /**
     * When logged out, it posts a LaunchLoginEvent, opens the login page and returns false;
     * callers then stop the current action.
     */
    private boolean ensureLoggedIn() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AppComponents.getInstance().getBus().post(new LaunchLoginEvent());
            LoginActivity.launch(this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills publish in place from the views and the intent values, creating any null sub-object
     * first so repeated calls reuse the same objects.
     */
    private VideoPublish buildPublish() {
        if (publish == null) {
            publish = new VideoPublish();
        }

        publish.title = mTitle.getText().toString().trim();

        publish.intro = mDesc.getText().toString().trim();

        if (publish.face == null) {
            publish.face = new Face();
        }
        publish.face.width = videoWidth;
        publish.face.height = videoHeight;

        publish.topic_sn = topicSn;

        publish.face_url = faceUrl;

        if (publish.tag_ids == null) {
            publish.tag_ids = new ArrayList<>();
        }

        if (publish.content == null) {
            publish.content = new ArrayList<>();
        }

        if (publish.video == null) {
            publish.video = new Video();
        }

        publish.video.time = duration;
        publish.video.width = videoWidth;
        publish.video.height = videoHeight;
        publish.video.url = videoUrl;

        // Tags and content blocks are gathered last, after the lists they write into are
        // guaranteed to exist.
        collectTags();
        collectContents();

        return publish;
    }


    /**
     * Rebuilds tag_ids from selectedCategories. Any negative id clears the list and stops the
     * loop, so [5, 7] gives [5, 7] while [-1] or [5, -1] gives []. An empty selection leaves
     * tag_ids untouched.
     */
    private void collectTags() {
        if (CollectionUtils.isNotEmpty(selectedCategories)) {
            publish.tag_ids.clear();
            for (Category category : selectedCategories) {
                if (category.id < 0) {  // 忽略“标签”那个
                    publish.tag_ids.clear();
                    break;
                }
                publish.tag_ids.add(category.id);
                Log.d("zhangyaobin", "mVideoPublish.tag_ids=" + publish.tag_ids + " category.id=" + category.id);
            }
        }
    }

    /**
     * Re-syncs tag ids, restores the placeholder when the selection is empty, and redraws the tag
     * row.
     */
    private void setupTags() {
        collectTags();

        if (CollectionUtils.isEmpty(selectedCategories)) {
            Category category = new Category();
            category.id = -1;
            category.name = "+标签";
            selectedCategories.add(category);
        }
        mSelectedTags.setTextViews(selectedCategories, false, false);
        mSelectedTags.setOnMultipleTVItemClickListener(LaunchTagClickListener.create(this));
    }

    @OnClick({R.id.Thumbnail, R.id.SelectedTags, R.id.AddImageText, R.id.Save, R.id.Launch, R.id.Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Thumbnail:
                // selectedIndex goes to the picker so it can mark the current cover; the result
                // returns as request 100.
                VideoThumbnailsActivity.start(this, videoPath, project, dir, selectedIndex, videoWidth, videoHeight);
                break;
            case R.id.SelectedTags:
                TagsActivity.start(this, selectedCategories);
                break;
            case R.id.AddImageText:
                addContentView2(null);
                break;
            case R.id.Save:
            	  // The first click always passes because lastClickTime starts at 0. lastClickTime
            	  // is reset on every click, even an ignored one: clicks at 0, 1500 and 3000 ms
            	  // run only the first, since 3000 - 1500 is not over 2000.
            	  if (System.currentTimeMillis() - lastClickTime > 2000) {
                    // Set before the login check so that, if login is needed,
                    // AccountListener.onLogin saves the draft once the user signs in; it is
                    // cleared again when saving happens right away.
                    saveAfterLogin = true;
                    if (!ensureLoggedIn()) {
                        break;
                    }
                    saveAfterLogin = false;
                    saveDraft();
                    ToastUtil.show(this, "已保存草稿");
            	  }
            	  lastClickTime = System.currentTimeMillis();
                break;
            case R.id.Back:
                finishToHome();
                break;
            case R.id.Launch:
            	 if (System.currentTimeMillis() - lastClickTime > 2000) {

                boolean valid = true;

                // Only a non-blank title is required; whitespace-only titles count as empty.
                if (TextUtils.isEmpty(mTitle.getText().toString().trim())) {
                    ToastUtil.show(this, "请填写标题");
                    valid = false;
                }

                if (valid) {
                    if (ensureLoggedIn()) {
                    	
                            String url = thumbnailPath_N;
                            // buildPublish runs here so the event carries the latest view contents
                            // along with the video path and the chosen cover path.
                            UploadEvent uploadEvent = new UploadEvent(buildPublish(), videoPath, url);
                            AppComponents.getInstance().getBus().post(uploadEvent);
                            // The event is also persisted, and the cached VideoPublish is dropped
                            // so this input is not restored next time.
                            ConfigCache.save(uploadEvent);
                            ConfigCache.deleteConfig(VideoPublish.class);

                            Log.d("zhangyaobin", "launch mTopicSn=" + topicSn);
                            // With no topic, the user is sent to their video list with the pending
                            // upload.
                            if (TextUtils.isEmpty(topicSn)) {
                                MyVideoListActivity.start(this, uploadEvent);
                            }
                            //Media.EXTERNAL_CONTENT_URI这个容中保存的是有关外部存储器上的视频文件的质料
                            VideoDesc videoDesc = ConfigCache.defaultConfig(VideoDesc.class, true);
                            // Registers the local video with the system media store unless the
                            // stored VideoDesc marks it as imported.
                            if (!TextUtils.isEmpty(videoPath) && !videoDesc.isImport) {
                                //设置视频文件的内容，这个质料你可以去系统中看下
                                ContentResolver resolver = getContentResolver();
                                File videoFile = new File(videoPath);
                                // Holds the current time, not a size; the same value is written to
                                // all three date columns.
                                long size = System.currentTimeMillis();
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.DATA, videoFile.getName());
                                values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                values.put(MediaStore.Video.Media.SIZE, videoFile.length());
                                values.put(MediaStore.Video.Media.DISPLAY_NAME,
                                    videoFile.getName());
                                values.put(MediaStore.Video.Media.WIDTH, videoWidth);
                                values.put(MediaStore.Video.Media.HEIGHT, videoHeight);
                                values.put(MediaStore.Video.Media.DURATION, duration);
                                values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
                                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                values.put(MediaStore.Video.Media.DATE_TAKEN, size);
                                values.put(MediaStore.Video.Media.DATE_MODIFIED, size);
                                values.put(MediaStore.Video.Media.DATE_ADDED, size);
                                // ContentValues keeps the last value per key, so this absolute
                                // path replaces the bare file name put under DATA earlier; TITLE,
                                // DISPLAY_NAME, MIME_TYPE and SIZE are likewise just overwritten
                                // with the same values.
                                values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
                                values.put(MediaStore.Video.Media.SIZE, videoFile.length());
                                // Android 10 and later refuse a caller-set file path (IllegalArgumentException).
                                if (Build.VERSION.SDK_INT >= 29) values.remove(MediaStore.Video.Media.DATA);

                                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            finish();

                    }
                }
            	 }
            	 lastClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Remembers which block asked for an image so the upload result can be handed back to it.
     */
    public final void showImageSourceDialog(VideoImageTextView pendingContentView) {
        this.pendingContentView = pendingContentView;
        ConfirmDialog.show(this, Arrays.asList("从手机相册选择", "取消"), LaunchDialogClickListener.create(this));
    }

    /**
     * Accepts only a Bitmap or a Uri, anything else throws; shows a non-cancelable loading
     * indicator and delivers the upload result on the main thread to the success or error action.
     */
    private void handleImage(Object newImage) {
        final Observable<String> uploadObservable;
        if (newImage instanceof Bitmap) {
            uploadObservable = ImageUploader.uploadBitmap((Bitmap) newImage);
        } else if (newImage instanceof Uri) {
            uploadObservable = ImageUploader.uploadImage(this, (Uri) newImage);
        } else {
            throw new IllegalArgumentException("Image object type error");
        }
        showLoading("", false);
        addSubscription(uploadObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(LaunchStringAction.create(this), LaunchErrorAction.create(this)));
    }

    String capturePath;

    VideoImageTextView pendingContentView;

    /**
     * The add-image hint is visible only while the container has no blocks.
     */
    private void updateAddImageVisibility() {
        mAddImageText.setVisibility(mContentContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Inserts a fresh block right after afterView, or at the end when afterView is null; if
     * afterView is at index 2 the new block goes to index 3. The posted runnable runs after the
     * current message on the main thread.
     */
    public final void addContentView2(VideoImageTextView afterView) {
        VideoImageTextView contentView = new VideoImageTextView(this);
        contentView.setData(true, null);
        if (afterView != null) {
            int i = mContentContainer.indexOfChild(afterView);
            mContentContainer.addView(contentView, i + 1);
        } else {
            mContentContainer.addView(contentView);
        }
        new Handler().post(LaunchRunnable.create(this));
        updateAddImageVisibility();
    }

    public final void removeContentView(VideoImageTextView contentView) {
        mContentContainer.removeView(contentView);
        updateAddImageVisibility();
    }

    List<Content> contentList = new ArrayList<>();

    /**
     * Every child is cast to VideoImageTextView, so the container must hold only those. Blocks
     * with neither text nor images are skipped. publish.content then points at this reused list,
     * which the next call clears.
     */
    private void collectContents() {
        contentList.clear();
        int n = mContentContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            VideoImageTextView view = (VideoImageTextView) mContentContainer.getChildAt(i);
            Content content = view.buildContent();
            if (!TextUtils.isEmpty(content.text) || !CollectionUtils.isEmpty(content.images)) {
                contentList.add(content);
            }
        }
        publish.content = contentList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so every case below assumes data was returned.
        if (resultCode != RESULT_OK) {
            return;
        }

        //标签回调
        switch (requestCode) {
            case 101:

                // The tag picker's full selection replaces the current one; setupTags then
                // rebuilds tag_ids and adds the placeholder back if the list came back empty.
                List<Category> categories = (List<Category>) data.getSerializableExtra("selectCategory");
                selectedCategories.clear();
                selectedCategories.addAll(categories);
                setupTags();
                break;
            case 100:
                selectedIndex = data.getIntExtra("index", -1);
                thumbnailPath_N = data.getStringExtra("thumbnailPath");
                Log.d("zhangyaobin", "mIndex=" + selectedIndex);
                selectedImage = (Image) data.getSerializableExtra("selectFace");
                Log.d("zhangyaobin", "mSelectImage=" + selectedImage);

                // A negative index together with a selectFace image means a picked image rather
                // than a video frame, so its path becomes the cover.
                if (selectedIndex < 0 && selectedImage != null) {
                    selectedIndex = -1;
                    Log.d("zhangyaobin", "mSelectImage.path=" + selectedImage.path);
                    thumbnailPath_N = selectedImage.path;
                }

                File f = new File(thumbnailPath_N);
                Picasso.with(this).load(f).placeholder(R.drawable.bg_item_default_normal).resize(default_ImageViewWidth, default_ImageViewHeight)
                    .centerInside()
                    .into(mThumbnail);

                break;
            case 103:
                // Result of the gallery picker started in onImageSourceSelected.
                handleImage(data.getData());
                break;
            case 102:
                // Wraps the file at capturePath as a file Uri and uploads it.
                handleImage(Uri.fromFile(new File(capturePath)));
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the opened draft or creates one, copies the video data and current cover into it,
     * attaches the rebuilt publish, stores it and announces the change on the bus.
     */
    private void saveDraft() {

        if (draft == null) {
            draft = new Draft();
        }
        draft.from = 1;

        draft.path = videoPath;
        Log.d("zhangyaobin", "launch draft.path=" + draft.path);
        draft.project = project;
        Log.d("zhangyaobin", "launch draft.mProject=" + draft.project);
        draft.videoHeight = videoHeight;
        draft.videoWidth = videoWidth;
        draft.duration = duration;

        draft.date = System.currentTimeMillis();

        draft.defaultThumbnail = thumbnailPattern;

        draft.thumbnails = new ArrayList<>();
        if (!TextUtils.isEmpty(thumbnailPattern)) {
            // The pattern is formatted with 1, so a pattern like thumb_%d.jpg gives thumb_1.jpg as
            // the single listed thumbnail.
            String thumbnailPath = String.format(thumbnailPattern, 1);
            draft.thumbnails.add(thumbnailPath);
        }

        draft.face = thumbnailPath_N;

        buildPublish();

        if (publish != null) {
            draft.videoPublish = publish;
        }

        DraftManager.getInstance().load().saveDraft(draft);
        AppComponents.getInstance().getBus().post(new DraftChangedEvent(draft));
    }

    /**
     * Reports a change unless the title and intro are empty, publish.selectFace equals the
     * original thumbnailPath, and there are no content blocks.
     */
    private boolean hasUnsavedChanges() {
        return !(TextUtils.isEmpty(publish.title) && TextUtils.isEmpty(publish.intro) && thumbnailPath.equals(publish.selectFace) && !CollectionUtils.isNotEmpty(publish.content));
    }

    @Override
    public final void finishToHome() {
        // Refreshes publish from the views first so the change check sees the current input.
        buildPublish();

        // Coming from a draft with changes, the confirm dialog's action decides what happens.
        // Nothing is cached here.
        if (fromDraft) {
            // In this branch selectFace is not updated before the check, so only a selectFace
            // already stored in the restored publish affects it.
            if (hasUnsavedChanges()) {
                ConfirmDialog.showConfirm(this, "放弃发布视频?", "确定", "取消", LaunchActionListener.create(this));
            } else {
                finish();
            }
        } else {
            // 正常发布流程，缓存一下
            Log.d("zhangyaobin", "cache VideoPublish=" + publish);
            publish.cacheCategory = selectedCategories;
            // Storing the cover before the check makes a changed cover count as unsaved input; the
            // publish is cached only when the check finds input.
            publish.selectFace = thumbnailPath_N;

            if (hasUnsavedChanges()) {
                ConfigCache.save(publish);
            }
            super.finishToHome();
        }
    }

    @Override
    protected void onDestroy() {
        topicSn = null;
        draft = null;

         // Deletes every thumbnail file recorded in the ThumbnailsFile config, then removes that
         // config.
         ThumbnailsFile thumbnailsFile = ConfigCache.defaultConfig(ThumbnailsFile.class, true);
         if (CollectionUtils.isNotEmpty(thumbnailsFile.allFiles)) {
         for (File file : thumbnailsFile.allFiles) {
         file.delete();
         }
         }
         ConfigCache.deleteConfig(ThumbnailsFile.class);

        AccountManager.getInstance().removeListener(accountListener);

        super.onDestroy();
    }

    // 点击标签区域
    static void onTagsItemClick(LaunchActivity activity) {
        TagsActivity.start(activity, activity.selectedCategories);
    }

    // 图片来源选择：0 为相册，1 为取消
    static void onImageSourceSelected(LaunchActivity activity, DialogInterface dialog, int which) {
        // which 0 opens the system content picker for images with request code 103, and which 1
        // only closes the dialog; any other value leaves the dialog open.
        if (which == 0) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 103);
            dialog.dismiss();
        } else if (which == 1) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the loading indicator and hands the uploaded URL to the block that requested it, sized
     * to the screen's width and height.
     */
    static void onImageUploaded(LaunchActivity activity, String url) {
        activity.hideLoading();
        Image image = new Image();
        image.url = url;
        image.height = DeviceInfo.screenHeight;
        image.width = DeviceInfo.screenWidth;
        activity.pendingContentView.setData(false, image);
    }

    static void onImageUploadFailed(LaunchActivity activity, Throwable error) {
        activity.hideLoading();
        activity.handleError(error);
    }

    static void scrollToBottom(LaunchActivity activity) {
        activity.mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    // 放弃发布：清除缓存并关闭页面
    static void discardAndFinish(LaunchActivity activity) {
        ConfigCache.deleteConfig(VideoPublish.class);
        activity.finish();
    }

    /**
     * Only onLogin acts: it completes a draft save that was deferred while the user was logged
     * out.
     */
    final class AccountListener implements AccountManager.AccountManagerListener {

        @Override
        public final void onUpdate(UserInfo userInfo) { }

        @Override
        public final void onLogout() { }

        @Override
        public final void onLogin(UserInfo userInfo) {
            if (saveAfterLogin) {
                saveDraft();
                ToastUtil.show(LaunchActivity.this, "已保存草稿");
            }
        }

    }

}
