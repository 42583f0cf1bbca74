/*
 * Draws a filled pie-slice progress indicator as two concentric wedges, an outer and an inner one,
 * both centred on one point and sized by progress over maxProgress. Settings come from XML
 * attributes in the three-argument constructor, or from field defaults in the one-argument
 * constructor. onMeasure then resolves the radius and centre markers, and onDraw turns the
 * progress into a sweep angle. The paints are built once from the colour and alpha fields, so
 * those fields must be set before initPaints runs.
 */
package com.evnonix.family.qupai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evnonix.family.R;

public class FanProgressBar extends View {
    private float maxProgress = 100.0f;//最大进度
    private float progress;//当前进度
    private int progressMode;//进度模式，0先小后大，1先大后小
    /**
     * A value of -1 is replaced in onMeasure by half the measured width; 0 or less skips drawing
     * this wedge.
     */
    private int innerRadius = 10;//内半径
    private int outerRadius = 50;//外半径
    private int innerColor = Color.WHITE;//内層圓顏色
    private int outerColor = Color.WHITE;//外村圓的顏色
    private float startAngle = -90;//起始角度，默認-90度
    private int innerAlpha = 255;//内部圓alpha,0-255,越大越清晰
    private int outerAlpha = 255;//外部圓alpha,0-255,越大越清晰
    /**
     * Field order matters: outerRadius is already 50 here, so without attributes the centre sits
     * at (50, 50).
     */
    private float centerX = outerRadius;//圓心x,默認居中
    private float centerY = outerRadius;//圓心y,默認居中
    private int outerDirection = 1;//外部圓旋轉方向,1為正向,-1位反向
    private int innerDirection = 1;//内部圆旋转方向,1为正向,-1位反向

    private Paint outerPaint;
    private Paint innerPaint;

    public FanProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public FanProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FanProgressBar);
        try {
            maxProgress = array.getFloat(R.styleable.FanProgressBar_max_pg, 100.0f);
            progress = array.getFloat(R.styleable.FanProgressBar_progress, 0);
            innerRadius = array.getInt(R.styleable.FanProgressBar_inner_radius, 10);
            outerRadius = array.getInt(R.styleable.FanProgressBar_outer_radius, 50);
            innerColor = array.getColor(R.styleable.FanProgressBar_inner_color, Color.WHITE);
            outerColor = array.getColor(R.styleable.FanProgressBar_outer_color, Color.WHITE);
            startAngle = array.getFloat(R.styleable.FanProgressBar_start_angle, -90);
            // The attribute is a 0 to 1 fraction scaled to a paint alpha, e.g. 0.5 gives (int)
            // 127.5 = 127.
            innerAlpha = (int) (255 * array.getFloat(R.styleable.FanProgressBar_inner_alpha, 1.0f));
            outerAlpha = (int) (255 * array.getFloat(R.styleable.FanProgressBar_outer_alpha, 1.0f));
            // Integer.MAX_VALUE is a marker for "not set" that onMeasure replaces with
            // outerRadius.
            centerX = array.getFloat(R.styleable.FanProgressBar_cir_x, Integer.MAX_VALUE);
            centerY = array.getFloat(R.styleable.FanProgressBar_cir_y, Integer.MAX_VALUE);
            outerDirection = array.getInt(R.styleable.FanProgressBar_outer_direction, 1);
            innerDirection = array.getInt(R.styleable.FanProgressBar_inner_direction, 1);
            progressMode = array.getInt(R.styleable.FanProgressBar_progressmode,0);
        } finally {
            array.recycle();
        }
        // Runs after the attributes are read so the paints pick up the XML colours and alphas.
        initPaints();
    }

    public FanProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once resolved the field no longer holds -1, so later measure passes keep the radius from
        // the first measured width.
        if (innerRadius == -1) {
            innerRadius = getMeasuredWidth() / 2;
        }
        if (outerRadius == -1) {
            outerRadius = getMeasuredWidth() / 2;
        }
        // Runs after the radius checks, so an outer radius of -1 is resolved first and the default
        // centre becomes (outerRadius, outerRadius). The float field is compared with the int
        // marker after promotion to float, which matches the float default read from the
        // attributes.
        if (centerX == Integer.MAX_VALUE) {
            centerX = outerRadius;
        }
        if (centerY == Integer.MAX_VALUE) {
            centerY = outerRadius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float nowProgress = 0.0f;
        if (progressMode == 0) {
            //先小后大,正常进度
            nowProgress = progress;
        }else {
            // In mode 1, progress 0 gives a full disc and progress equal to max gives nothing.
            nowProgress = maxProgress - progress;
        }
        // Exact equality only: a full disc is drawn as two circles, the inner on top of the outer,
        // rather than as a 360-degree arc.
        if (nowProgress == maxProgress) {
            if (outerRadius > 0) {
                canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
            }
            if (innerRadius > 0) {
                canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
            }
        } else if (nowProgress == 0f) {
            // Empty progress leaves the view showing nothing, since a transparent fill adds no
            // colour.
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            // E.g. progress 25 of max 100 gives -90; drawArc measures clockwise from 3 o'clock, so
            // from startAngle -90 (12 o'clock) a negative sweep turns counterclockwise.
            float des = -360.0f * nowProgress / maxProgress;//默认逆时针
            if (des != 0) {
                // A direction of 1 keeps the counterclockwise sweep; any other value mirrors it
                // clockwise.
                float sweepOuterAngle = outerDirection == 1 ? des : -des;
                if (outerRadius > 0) {
                    RectF rFront = new RectF();
                    rFront.left = centerX - outerRadius;
                    rFront.right = centerX + outerRadius;
                    rFront.top = centerY - outerRadius;
                    rFront.bottom = centerY + outerRadius;
                    // useCenter true closes the arc through the centre, giving a filled wedge
                    // rather than a ring segment.
                    canvas.drawArc(rFront, startAngle, sweepOuterAngle, true, outerPaint);
                }

                float sweepInnerAngle = innerDirection == 1 ? des : -des;
                if (innerRadius > 0) {
                    RectF rLatter = new RectF();
                    rLatter.left = centerX - innerRadius;
                    rLatter.right = centerX + innerRadius;
                    rLatter.top = centerY - innerRadius;
                    rLatter.bottom = centerY + innerRadius;
                    // Drawn after the outer wedge, so the inner one covers it where they overlap.
                    canvas.drawArc(rLatter, startAngle, sweepInnerAngle, true, innerPaint);
                }
            }
        }
    }

    private void initPaints() {
        innerPaint = new Paint();
        // setColor also sets the colour's own alpha, so setAlpha must come after it to take
        // effect.
        innerPaint.setColor(innerColor);
        innerPaint.setAlpha(innerAlpha);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
        outerPaint.setAlpha(outerAlpha);
    }
}
