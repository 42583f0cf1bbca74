/*
 * An empty-state row that inflates view_default_item_empty with an image, a text and a background
 * layout, and stretches to nearly the screen height whenever it or its window becomes visible.
 * setEmptyText and setDefaultBackground change the text and background colour. The context must be
 * an Activity and the row must carry AbsListView layout params for the resize to work.
 */
package com.evnonix.family.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.utils.AppUtil;

public class EmptyScrollView extends LinearLayout{

    @Bind(R.id.EmptyImageView)
    ImageView mEmptyImageView;
    @Bind(R.id.text_empty_up)
    TextView mTextEmptyUp;
    @Bind(R.id.LayoutView)
    LinearLayout mLayoutView;

    public EmptyScrollView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_default_item_empty, this);
        ButterKnife.bind(this);
    }

    public void setEmptyText(String text) {
        mTextEmptyUp.setText(text);
    }

    public void setDefaultBackground(){
        mLayoutView.setBackgroundColor(getResources().getColor(R.color.default_background));
    }

    /**
     * The view's own visibility and its window's visibility arrive through separate callbacks, so
     * both run the same resize.
     */
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            updateHeight();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE){
            updateHeight();
        }
    }

    /**
     * The height becomes display height minus 110 dp converted by AppUtil.dpToPx; if that gives
     * 330 on a 1920 px display, the height is 1590. Nothing happens until layout params exist, and
     * they must be AbsListView.LayoutParams.
     */
    private void updateHeight() {
        if (getLayoutParams() != null) {
            int offset = AppUtil.dpToPx(getContext(), 110);
            int height = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
            params.height = height - offset;
            setLayoutParams(params);
        }
    }
}
