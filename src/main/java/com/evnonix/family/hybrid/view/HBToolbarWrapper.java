/*
 * Manages a toolbar with up to three right-side text buttons, which the generated view binder
 * binds from its layout. Each button shown takes the first free slot in fixed order, and
 * hideRightButtons frees every slot at once.
 */
package com.evnonix.family.hybrid.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.ToolbarWrapper;

public class HBToolbarWrapper extends ToolbarWrapper {

    @Bind(R.id.tv_toolbar_right_item_1)
    TextView mTextViewRightButton1;
    @Bind(R.id.tv_toolbar_right_item_2)
    TextView mTextViewRightButton2;
    @Bind(R.id.tv_toolbar_right_item_3)
    TextView mTextViewRightButton3;

    /**
     * Takes the first slot whose visibility is GONE, checking 1, then 2, then 3. A VISIBLE or
     * INVISIBLE slot counts as taken. Example: after hideRightButtons, three calls fill slots 1, 2
     * and 3, and a fourth call changes nothing.
     */
    public final void showRightButton(String buttonName, View.OnClickListener onClickListener) {
        if (mTextViewRightButton1.getVisibility() == View.GONE) {
            mTextViewRightButton1.setVisibility(View.VISIBLE);
            mTextViewRightButton1.setText(buttonName);
            mTextViewRightButton1.setOnClickListener(onClickListener);
        } else if (mTextViewRightButton2.getVisibility() == View.GONE) {
            mTextViewRightButton2.setVisibility(View.VISIBLE);
            mTextViewRightButton2.setText(buttonName);
            mTextViewRightButton2.setOnClickListener(onClickListener);
        } else if (mTextViewRightButton3.getVisibility() == View.GONE) {
            mTextViewRightButton3.setVisibility(View.VISIBLE);
            mTextViewRightButton3.setText(buttonName);
            mTextViewRightButton3.setOnClickListener(onClickListener);
        }
    }

    public final void hideRightButtons() {
        mTextViewRightButton1.setVisibility(View.GONE);
        mTextViewRightButton2.setVisibility(View.GONE);
        mTextViewRightButton3.setVisibility(View.GONE);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.view_hb_toolbar;
    }

    public HBToolbarWrapper() {
        super(null);
    }
}
