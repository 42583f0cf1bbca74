/*
 * Lets a logged-in user post text and up to nine images to a topic identified by sn. onCreate
 * restores an unsent draft from ConfigCache. Picked or captured images are uploaded first, and
 * each returned URL becomes an Image that is added both to the images list and as a thumbnail in
 * the tag group. sendContent posts that list together with the trimmed text. On success a locally
 * built Comment is broadcast on the app bus, the draft is deleted and the page closes. Leaving
 * through finishToHome instead saves the text and images as a draft.
 */
package com.evnonix.family.page.topic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.api.TopicApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.event.CommentCompleteEvent;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.login.LoginActivity;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.MyViewGroupTags;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TopicLaunchActivity extends BaseActivity {

    /**
     * sn identifies the topic; it is sent with the post and attached to the completion event.
     */
    public static void start(BaseActivity activity, String sn) {
        Intent intent = new Intent(activity, TopicLaunchActivity.class);
        intent.putExtra("sn", sn);
        activity.startActivity(intent);
    }


    @Bind(R.id.Content)
    EditText mEditTextContent;
    @Bind(R.id.ImageAdd)
    ImageView mImageAdd;
    @Bind(R.id.LinearAdd)
    LinearLayout mLinearAdd;
    @Bind(R.id.MyViewGroupTags)
    MyViewGroupTags mMyViewGroupTags;
    @Bind(R.id.Tips)
    TextView mTips;
    /**
     * Holds the images currently shown as thumbnails. addImageView and the delete buttons keep it
     * in step with the views, and both the draft and the post reuse this same list.
     */
    List<Image> images = new ArrayList<>();
    static int maxContentLength = 2000;
    String sn;
    String content;
    Content submittedContent;
    /**
     * Set when the camera is chosen and read back in onActivityResult under request 102.
     */
    String cameraImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand toolbar text triggers sendContent.
        setToolbar(ToolbarStyle.CANCEL_TITLE_TEXT, "参与话题", "取消", "发表", v -> sendContent());
        setContentView(R.layout.activity_topic_launch);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        // Restore the draft saved when the page was left without sending
        Content content = ConfigCache.defaultConfig(Content.class, false);
        if (content != null) {
            // This local list shadows the field; each image is appended to the field list through
            // addImageView.
            List<Image> images = content.images;
            this.content = content.text;
            mEditTextContent.setText(this.content);
            if (!TextUtils.isEmpty(this.content)) {
                mEditTextContent.setSelection(this.content.length());
            }
            if (CollectionUtils.isNotEmpty(images)) {
                for (Image image : images) {
                    addImageView(image);
                }
            }
        }

        // The text was restored before the watcher below was attached, so the tip is updated once
        // by hand; posting runs it after onCreate returns, and a null draft text is treated as
        // empty.
        Handler handler = new Handler();
        handler.post(() -> updateTipCount(this.content));

        mEditTextContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                updateTipCount(s != null ? s.toString() : "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Shows how far the text is over the length limit
    final void updateTipCount(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > maxContentLength) {
                // Moves the cursor to the end of the trimmed text whenever the limit is exceeded.
                mEditTextContent.setSelection(content.trim().length());
                mTips.setVisibility(View.VISIBLE);
                // Shows the overflow as a negative count: for example, 2005 characters give 2000 -
                // 2005 = -5.
                mTips.setText(maxContentLength - content.length() + "");
            } else {
                mTips.setVisibility(View.GONE);
            }
        } else {
            mTips.setVisibility(View.GONE);
        }
    }

    private void addImageView(Image image){
        if (image != null) {

            View view = LayoutInflater.from(this).inflate(R.layout.view_video_image_item, mMyViewGroupTags, false);
            // Inserting at childCount - 1 places each new thumbnail before the group's current
            // last child, so that child stays at the end.
            mMyViewGroupTags.addView(view, mMyViewGroupTags.getChildCount() - 1);
            mMyViewGroupTags.requestLayout();

            ImageView imageView = (ImageView) view.findViewById(R.id.view_img);
            ImageView viewDelete = (ImageView) view.findViewById(R.id.view_delete);
            // Thumbnails are forced to 300x300 regardless of the image's recorded size.
            String url = TextUtils.isEmpty(image.url) ? null : QiniuImageUrl.forcedThumbnailUrl(image.url, 300, 300);
            Picasso.with(this).load(url).into(imageView);

            // The listener captures this image and its view, so a tap removes exactly that pair
            // and shows the add controls again when the count drops below nine.
            viewDelete.setOnClickListener(v -> {
                images.remove(image);
                mMyViewGroupTags.removeView(view);
                mMyViewGroupTags.requestLayout();
                updateAddVisibility();
            });
            images.add(image);
        }

        // Runs even when image is null, so the add controls still reflect the current count.
        updateAddVisibility();
    }

    final void updateAddVisibility() {
        // The add controls hide once the count reaches nine: with 8 images they are visible, and
        // with 9 they are gone.
        mLinearAdd.setVisibility(images == null || images.size() < 9 ? View.VISIBLE : View.GONE);
        mImageAdd.setVisibility(images == null || images.size() < 9 ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts only a Bitmap or a Uri; any other type throws before the loading indicator is shown.
     * Both the success and failure callbacks hide the indicator again.
     */
    private void uploadImage(Object imageSrc) {
        Observable<String> urlObservable;
        if (imageSrc instanceof Bitmap) {
            urlObservable = ImageUploader.uploadBitmap((Bitmap) imageSrc);
        } else if (imageSrc instanceof Uri) {
            urlObservable = ImageUploader.uploadImage(this, (Uri) imageSrc);
        } else {
            throw new IllegalArgumentException("Image object type error");
        }
        showLoading("", false);
        addSubscription(urlObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onImageUploaded, this::onRequestFailed));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes 103 (gallery) and 102 (camera) match those passed to
            // startActivityForResult in onImageSourceSelected. The camera result is read from the
            // file path chosen beforehand, not from the returned intent.
            if (requestCode == 103) {
                uploadImage(data.getData());
            } else if (requestCode == 102) {
                uploadImage(Uri.fromFile(new File(cameraImagePath)));
            }
        }
    }

    @OnClick(R.id.ImageAdd)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageAdd:
                // The order of these options matters, because onImageSourceSelected dispatches on
                // indices 0, 1 and 2.
                List<String> list = Arrays.asList("拍照", "从手机相册选择", "取消");
                ConfirmDialog.show(this, list, this::onImageSourceSelected);
                break;
        }
    }

    @Override
    public void finishToHome() {
        // The text is trimmed, so whitespace-only text with no images deletes any saved draft
        // instead of saving one.
        content = mEditTextContent.getText().toString().trim();
        // Keep unsent text and images as a draft
        if (!TextUtils.isEmpty(content) || CollectionUtils.isNotEmpty(images)) {
            Content c = new Content();
            c.images = images;
            c.text = content;
            ConfigCache.save(c);
        } else {
            ConfigCache.deleteConfig(Content.class);
        }
        AppUtil.hideKeyboard(this);
        finish();
    }

    void sendContent() {
        EventLog.log(createEvent("点击发表").addParam("视频ID", getIntent().getStringExtra("id")));
        content = mEditTextContent.getText().toString().trim();
        boolean canSend;
        // The checks run in order: an empty post does nothing silently, a logged-out user is sent
        // to login, and trimmed text over 2000 characters shows a toast.
        if (CollectionUtils.isEmpty(images) && TextUtils.isEmpty(content)) {
            canSend = false;
        } else if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(this);
            canSend = false;
        } else if (content.length() > maxContentLength) {
            ToastUtil.show(this, "发表内容不可以超过2000字");
            canSend = false;
        } else {
            canSend = true;
        }
        if (canSend) {
            // Kept in a field so that onSendSuccess can attach the exact content that was sent;
            // its images reference the same list object as the field.
            submittedContent = new Content();
            submittedContent.images = images;
            submittedContent.text = content;
            showLoading("", false);
            addSubscription(AppComponents.getInstance().getHttpClient().getService(TopicApi.class)
                    .topicArticle(toRequestBody(new SendRequest(sn, submittedContent)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSendSuccess, this::onRequestFailed));
        }
    }

    private void onSendSuccess(TopicApi.CommentReplyResponse response) {
        ToastUtil.show(this, "发表成功");
        String commentId = response.commentId;
        long createTime = response.createTime;
        // Build the new comment locally so other pages can show it right away
        Comment comment = new Comment();
        comment.user = new Author();
        comment.user.avatar = AccountManager.getInstance().getUserDetail().avatar;
        comment.user.name = AccountManager.getInstance().getUserDetail().name;
        comment.user.id = AccountManager.getInstance().getUserDetail().id;
        comment.commentId = commentId;
        comment.substance = submittedContent;
        comment.createTime = createTime;
        comment.status = 1;
        // Includes sn so that receivers can tell which topic the new comment belongs to.
        AppComponents.getInstance().getBus().post(new CommentCompleteEvent(comment, sn));
        hideLoading();
        ConfigCache.deleteConfig(Content.class);
        // Calls finish directly rather than finishToHome, so the deleted draft is not saved again.
        finish();
    }

    private void onImageSourceSelected(DialogInterface dialog, int which) {
        if (which == 0) {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals("mounted")) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String dir = StorageUtils.getRootDir() + "/Camera";
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A millisecond timestamp names each capture under the Camera folder; the path is
                // remembered for the result callback.
                cameraImagePath = dir + File.separator + System.currentTimeMillis() + ".jpg";
                // "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app where to
                // write the full image.
                intent.putExtra("output", Uri.fromFile(new File(cameraImagePath)));
                intent.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(intent, 102);
            } else {
                Toast.makeText(getApplicationContext(), "请确定已经插入SD卡", Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        } else if (which == 1) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            startActivityForResult(intent, 103);
            dialog.dismiss();
        } else if (which == 2) {
            dialog.dismiss();
        }
    }

    private void onImageUploaded(String url) {
        hideLoading();
        Image image = new Image();
        image.url = url;
        image.height = DeviceInfo.screenHeight;
        // Records the screen's dimensions as the image size, not the uploaded picture's own size.
        image.width = DeviceInfo.screenWidth;
        addImageView(image);
    }

    private void onRequestFailed(Throwable e) {
        hideLoading();
        handleError(e);
    }

    /**
     * Its fields sn and substance make up the payload handed to toRequestBody when posting.
     */
    class SendRequest implements Serializable {
        public String sn;
        public Content substance;

        public SendRequest(String sn, Content substance) {
            this.sn = sn;
            this.substance = substance;
        }
    }
}
