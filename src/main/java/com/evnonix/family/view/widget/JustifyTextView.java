/*
 * Draws a TextView's text with each wrapped line stretched to the view's measured width, reusing
 * the line breaks the superclass layout already computed. onDraw does not call super, so it
 * replaces the default text drawing. It walks the layout line by line and draws the characters one
 * at a time with equal extra spacing between them. The last line, and any line ending in a
 * newline, is drawn unchanged as one string. Baselines start one text size from the top and move
 * down by the font height scaled by the layout's line spacing.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int lineBaseline;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineBaseline = 0;
        lineBaseline += getTextSize();
        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Line height is ceil(descent - ascent), times the spacing multiplier, plus the
            // spacing add, then truncated. For example, ascent -28.5 and descent 7.5 give 36, and
            // a multiplier of 1.2 turns that into 43.
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                    .getSpacingAdd());
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd,
                        getPaint());
                String line = text.substring(lineStart, lineEnd);
                // Only lines before the last one are candidates for stretching.
                if (i < layout.getLineCount() - 1) {
                    if (line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
                        // 除了最后一行和结尾有换行符的行，其他都执行两对齐
                        float d = 0.0f;

                        // 如果前两个字符都是空格，删除并在前面画两个空格，然后继续两端对齐
                        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                            canvas.drawText("  ", d, lineBaseline, getPaint());
                            d += StaticLayout.getDesiredWidth("  ", getPaint());
                            line = line.substring(2);
                        }

                        int gapCount = line.length() - 1;
                        int j = 0;
                        // Two leading characters with code 12288 are drawn together as one unit,
                        // and per-character stretching starts after them at index 2.
                        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
                            String substring = line.substring(0, 2);
                            float substringWidth = StaticLayout.getDesiredWidth(substring, getPaint());
                            canvas.drawText(substring, d, lineBaseline, getPaint());
                            d += substringWidth;
                            j = 2;
                        }
                        // The spare width is the view width minus the whole line's natural width,
                        // split across length minus one gaps. For example, viewWidth 300, width
                        // 280 and five characters give four gaps of 5 px each.
                        float gapSize = (viewWidth - width) / gapCount;
                        for (; j < line.length(); j++) {
                            String c = String.valueOf(line.charAt(j));
                            float cw = StaticLayout.getDesiredWidth(c, getPaint());
                            canvas.drawText(c, d, lineBaseline, getPaint());
                            // Each character moves the pen by its own width plus the gap, so the
                            // last character ends near the right edge of the view.
                            d += cw + gapSize;
                        }
                    } else {
                        canvas.drawText(line, 0, lineBaseline, paint);
                    }
                } else {
                    canvas.drawText(line, 0, lineBaseline, paint);
                }
                lineBaseline += textHeight;
            }
        }
    }
}
