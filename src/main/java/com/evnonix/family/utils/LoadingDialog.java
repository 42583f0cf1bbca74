/*
 * Wraps one reusable Dialog that shows a ProgressDialogView with a message. Each show call stops
 * any previous progress view and builds a fresh one, which it sets as the content. It also
 * reinstalls cancel and dismiss listeners that stop the view's animation and clear the reference.
 * dismiss hides the dialog, which stays available for the next show.
 */
package com.evnonix.family.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.ProgressDialogView;

public final class LoadingDialog {
    private Dialog dialog;
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * thread that has one, such as the main thread.
     */
    private Handler handler=new Handler();
    private Context context;

	private ProgressDialogView progressView;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
	}

    public void show(String message, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        // A null message gets the default loading text, while an empty string hides the text
        // instead.
        if (message == null) {
            message = context.getResources().getString(R.string.default_loading);
        }

	    // Stops the animation of the view left by an earlier call before it is replaced.
	    if (progressView != null) {
		    progressView.stopLoading();
	    }

        progressView = new ProgressDialogView(context);
	    progressView.setTextVisible(!TextUtils.isEmpty(message));
	    progressView.setText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // The listeners read the progressView field rather than a local, so they act on whichever
        // view is current when they fire.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }

		        // Cancelling also dismisses the dialog; the dismiss listener's null check handles
		        // the field already being cleared here.
		        progressView.stopLoading();
                progressView = null;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(progressView != null) {
                    progressView.stopLoading();
                    progressView = null;
                }
            }
        });

	    dialog.setContentView(progressView);
		if(!dialog.isShowing()) {
            dialog.show();
            progressView.startLoading();
        }

    }

    public void dismiss() {
		if (dialog != null) {
            dialog.dismiss();
            // Restores cancelable to true, matching the constructor, after show may have turned it
            // off.
            dialog.setCancelable(true);
        }
    }


}
