package com.evnonix.family.page.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.ThumbnailsTips;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.utils.ToastUtil;

import java.io.File;

/**
 * The cover picker of the publish form: VideoThumbnailsNewActivity's frame strip, where tapping a
 * frame previews it and Next returns it ("index", "thumbnailPath"); OpenSource takes a gallery
 * image through FaceSelectActivity instead (index -1, "selectFace"); Close hides the tip for good.
 */
public class VideoThumbnailsActivity extends VideoThumbnailsNewActivity {
    private static final int REQUEST_FACE = 105;
    private int selectedIndex;

    public static void start(BaseActivity activity, String videoPath, String project, String dir, int index, int videoWidth, int videoHeight) {
        Intent intent = new Intent(activity, VideoThumbnailsActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("project", project);
        intent.putExtra("dir", dir);
        // Not under "index": the base page previews faceFiles.get(index) when frame 0 arrives,
        // which only holds for 0; this page previews the chosen frame itself.
        intent.putExtra("selected", index);
        intent.putExtra("videoWidth", videoWidth);
        intent.putExtra("videoHeight", videoHeight);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The frames are saved under <root>/face/.
        new File(StorageUtils.getRootDir(), "face").mkdirs();
        super.onCreate(savedInstanceState);
        selectedIndex = Math.max(0, getIntent().getIntExtra("selected", 0));
        // The strip's frames select instead of showing the base page's toast; attach comes after bind.
        mHorizontalListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                int position = mHorizontalListView.getChildAdapterPosition(child);
                child.findViewById(R.id.image).setOnClickListener(
                        v -> select(mHorizontalListView.getChildAdapterPosition(child)));
                // queued after the frame's bitmap, so its file is saved by then
                if (position == selectedIndex) {
                    child.post(() -> select(position));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    private static String framePath(int time) {
        return StorageUtils.getRootDir() + "/face/face" + time + ".jpg";
    }

    private void select(int time) {
        if (time < 0) {
            return;
        }
        selectedIndex = time;
        Picasso.with(this).load(new File(framePath(time)))
                .resize(mPreview.getLayoutParams().width, mPreview.getLayoutParams().height)
                .centerInside()
                .into(mPreview);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Next:
                if (!new File(framePath(selectedIndex)).isFile()) {
                    ToastUtil.show(this, "封面正在生成，请稍候");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("index", selectedIndex)
                        .putExtra("thumbnailPath", framePath(selectedIndex)));
                finish();
                break;
            case R.id.OpenSource:
                FaceSelectActivity.start(this, getIntent().getIntExtra("videoWidth", DeviceInfo.screenWidth),
                        getIntent().getIntExtra("videoHeight", DeviceInfo.screenWidth));
                break;
            case R.id.Close:
                ThumbnailsTips tips = ConfigCache.defaultConfig(ThumbnailsTips.class, true);
                tips.neesTipShow = false;
                ConfigCache.save(tips);
                mLayoutTips.setVisibility(View.GONE);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().putExtra("index", -1)
                    .putExtra("selectFace", data.getSerializableExtra("selectFace")));
            finish();
        }
    }
}
