/*
 * Builder packs the input path, topic, trim range and crop into the fragment's arguments, and
 * onCreate posts one import run that reads them back. The run builds a session with the app's
 * settings and creates a project through a ProjectConnection. It adds one clip for the trimmed,
 * cropped range and saves the project. Then it dismisses the dialog and starts FilterActivity
 * marked as an import.
 */
package com.evnonix.family.qupai.trim;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.project.UIMode;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.qupai.UiComponent.ProjectFactory;
import com.evnonix.family.qupai.session.VideoSessionClientFactoryImpl;

/**
 * Imports the trimmed range of a video, cut to the crop, as the clip of a new project whose canvas
 * is the size of the crop, while showing a progress dialog, then opens the editor as recording
 * does.
 */
public class ImportProgressDialogFragment extends DialogFragment {

    public static final class Builder {
        private final Bundle args = new Bundle();

        public Builder setInputPath(String path) {
            args.putString("inputPath", path);
            return this;
        }

        public Builder setTopicSn(String topicSn) {
            args.putString("topicSn", topicSn);
            return this;
        }

        /** Start and end in microseconds. */
        public Builder setTrim(long start, long end) {
            args.putLong("trimStart", start);
            args.putLong("trimEnd", end);
            return this;
        }

        /** The crop in video pixels. */
        public Builder setContentRect(int left, int top, int right, int bottom) {
            args.putIntArray("contentRect", new int[]{left, top, right, bottom});
            return this;
        }

        public ImportProgressDialogFragment get() {
            ImportProgressDialogFragment fragment = new ImportProgressDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog cannot be closed while the import runs.
        setCancelable(false);
        // Only on first creation; a recreated fragment does not import again.
        if (savedInstanceState == null) {
            // Posting defers the import until onCreate has returned and the dialog can be shown.
            new Handler().post(this::importVideo);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在导入视频...");
        return dialog;
    }

    private void importVideo() {
        Activity activity = getActivity();
        // No activity means the fragment is detached, so nothing is imported.
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        VideoSessionClientFactoryImpl factory = new VideoSessionClientFactoryImpl();
        VideoSessionClient session = factory.createSessionClient(activity);
        ProjectConnection connection = new ProjectConnection(new ProjectFactory(activity, session.getJSONSupport()));
        Project project = connection.createNewProject();
        long start = args.getLong("trimStart");
        long end = args.getLong("trimEnd");
        // Microseconds times 1000: a trim of 2,000,000 to 5,000,000 gives start 2,000,000,000 and
        // length 3,000,000,000.
        Clip clip = new Clip(args.getString("inputPath"), start * 1000L, (end - start) * 1000L);
        int[] rect = args.getIntArray("contentRect");
        // an empty rect: the video's size was never known, so the whole frame is kept
        if (rect != null && rect[2] > rect[0] && rect[3] > rect[1]) {
            clip.setCrop(rect[0], rect[1], rect[2], rect[3]);
            // The canvas equals the crop: rect {0, 140, 720, 860} gives 720 by 720.
            project.setCanvasSize(rect[2] - rect[0], rect[3] - rect[1]);
        }
        project._TrackList.add(clip);
        connection.saveProject(UIMode.RECORDER);
        // Allows state loss because the run is posted and may come after the activity has saved
        // its state.
        dismissAllowingStateLoss();
        // The factory used here is passed to the request, along with the new project's URI and the
        // import flag.
        new FilterActivity.Request(factory, null)
                .setTopicSn(args.getString("topicSn"))
                .setIsImport(true)
                .setProjectUri(project.getUri())
                .startForResult(activity, 2);
    }
}
