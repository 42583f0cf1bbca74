/*
 * Draws dividers before, between and after the children of a LinearLayout, using its own divider
 * drawable and the flags read from the divider, showDividers and dividerPadding attributes.
 * Measuring makes room for each divider by writing its size into a child's leading or trailing
 * margin. onDraw then paints the divider into that gap: horizontal lines for vertical orientation,
 * vertical lines otherwise. hasDividerBeforeChild decides each position for both steps, so the
 * reserved gaps and the drawn dividers line up.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonix.family.R;

public class IcsLinearLayout extends LinearLayout{

    Paint paint;

    /**
     * This form sets no divider and leaves showDividers at 0, so it draws no dividers.
     */
    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // Values are read by their position in DIVIDER_ATTRS: 0 is the drawable, 1 the
        // showDividers flags and 2 the padding, with the padding and flags defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, DIVIDER_ATTRS);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    private static final int[] DIVIDER_ATTRS = { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding };

    private int showDividers;
    private int dividerPadding;

    public IcsLinearLayout(Context context, int theme) {
        super(context);
        initPaint();
        TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, theme, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(getResources().getColor(R.color.a));
    }

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Setting the same drawable again returns early, without a new layout pass.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // The view draws only when a divider exists, and a relayout is needed because the cached
        // size feeds the margins set during measuring.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int index = indexOfChild(child);
        int orientation = getOrientation();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        } else if (index > 0 && (showDividers & 2) != 0) {
            if (orientation == VERTICAL) {
                params.topMargin = 0;
            } else {
                params.leftMargin = 0;
            }
        }
        int count = getChildCount();
        // Only the last child can carry the end divider, which sits in its bottom or right margin.
        if (index == count - 1) {
            if (hasDividerBeforeChild(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL)
                drawDividersVertical(canvas);
            else
                drawDividersHorizontal(canvas);
        }
        // Dividers are painted before super.onDraw, and children are drawn later in dispatchDraw,
        // so children cover any overlap.
        super.onDraw(canvas);
    }

    protected void drawDividersVertical(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Subtracting the top margin puts the divider at the start of the gap reserved
                    // during measuring.
                    final int top = child.getTop() - lp.topMargin;
                    // Passing i > 0 insets every divider except the one before the first child by
                    // dividerPadding.
                    drawHorizontalDivider(canvas, i > 0, top);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            View child = getChildAt(count - 1);
            int bottom = 0;
            // With no children, the end divider is placed against the bottom padding edge.
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, false, bottom);
        }
    }

    protected void drawDividersHorizontal(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, i > 0, left);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                // With no children, the end divider is placed against the right padding edge.
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, false, right);
        }
    }

    /**
     * @param canvas
     * @param before 是否按 dividerPadding 缩进左右两端
     * @param top    分割线顶部的y坐标
     */
    private void drawHorizontalDivider(Canvas canvas, boolean before, int top) {
        if (!before) {
            divider.setBounds(
                    /*left*/getPaddingLeft(),
                    /*top*/top,
                    /*right*/getWidth() - getPaddingRight(),
                    /*bottom*/top + dividerHeight);
            divider.draw(canvas);
            return;
        }

        divider.setBounds(
                /*left*/getPaddingLeft() + dividerPadding,
                /*top*/top,
                /*right*/getWidth() - getPaddingRight() - dividerPadding,
                /*bottom*/top + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, boolean before, int left) {
        if (before) {
            divider.setBounds(
                    /*left*/left,
                    /*top*/getPaddingTop() + dividerPadding,
                    /*right*/left + dividerWidth,
                    /*bottom*/getHeight() - getPaddingBottom() - dividerPadding);
        } else {
            divider.setBounds(
                    /*left*/left,
                    /*top*/getPaddingTop(),
                    /*right*/left + dividerWidth,
                    /*bottom*/getHeight() - getPaddingBottom());
        }
        divider.draw(canvas);
    }

    /**
     * The flags can be combined with OR, and an index equal to the child count means the end
     * position. A middle divider exists only when some earlier child is not GONE: with children A
     * (GONE) and B, index 1 gives false.
     */
    private boolean hasDividerBeforeChild(int childIndex) {
        if (childIndex == 0) {
            return (showDividers & 1)//SHOW_DIVIDER_BEGINNING
                    != 0;
        } else if (childIndex == getChildCount()) {
            return (showDividers & 4)//SHOW_DIVIDER_END
                    != 0;
        } else if ((showDividers & 2)//SHOW_DIVIDER_MIDDLE
                != 0) {
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
        }
        return false;
    }
}
