/*
 * Inflates the loading layout and attaches a rotation animation to its image, so the spinner turns
 * whenever the view is drawn. Both constructors go through initView, so the view behaves the same
 * whether it is created in code or from XML.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnonix.family.R;

/**
 * 装载的View
 */
public class LoadingView extends RelativeLayout {
    Animation rotateAnimation;
    ImageView loadingImage;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate360);
        // A linear interpolator makes every turn run at a constant speed, with no easing at its
        // start or end.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // setAnimation only attaches the animation, which starts when the image is next drawn
        // rather than through an explicit start call.
        loadingImage.setAnimation(rotateAnimation);
    }
}
