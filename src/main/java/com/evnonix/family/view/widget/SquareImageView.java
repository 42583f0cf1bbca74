/*
 * Image view that measures normally and then forces its height to equal the measured width, so it
 * always lays out square.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

  public SquareImageView(Context context) {
      super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }

  /**
   * Keeps the measured width and reuses it as the height, discarding the height the parent
   * offered.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); //Snap to width
  }
}
