/*
 * Inflates dialog_progress_view into itself and keeps its title TextView and LoadingView.
 * startLoading and stopLoading start or cancel the LoadingView's rotateAnimation.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.family.R;

public class ProgressDialogView extends RelativeLayout {
    TextView titleView;
    LoadingView loadingView;

    public ProgressDialogView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_view, this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    public void setText(String text) {
        this.titleView.setText(text);
    }

    public void setTextVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title takes no space.
        this.titleView.setVisibility(visible ? 0 : 8);
    }

    public final void startLoading() {
    	this.loadingView.rotateAnimation.start();
    }

    public final void stopLoading() {
    	this.loadingView.rotateAnimation.cancel();
    }
}
