/*
 * A view that inflates its own layout and opens RecordActivity when its create button is tapped.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.video.activity.RecordActivity;

public class CreateVideoView extends RelativeLayout {
    public CreateVideoView(Context context) {
        super(context);
        // Inflates the layout into this view as its children before binding, so the button exists
        // when the click is wired.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_create_video, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.CreateVideoButton)
    public void onClick() {
        // Casts the view's context to BaseActivity. A view created with any other context throws
        // ClassCastException on the first tap.
        RecordActivity.launch((BaseActivity) getContext());
    }

}
