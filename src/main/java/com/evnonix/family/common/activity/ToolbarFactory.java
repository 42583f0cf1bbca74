/*
 * Builds a ToolbarWrapper for a BaseActivity from a ToolbarStyle by chaining setters on a fresh
 * wrapper for each style. The left slot is hidden, a cancel text, or a back or close icon, and
 * every left click is routed to exitActivity. The right slot is hidden, a text, or an icon, and
 * both the text and the icon id arrive through the same Object argument.
 */
package com.evnonix.family.common.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evnonix.family.R;
import com.evnonix.family.utils.AppUtil;

final class ToolbarFactory {
    /**
     * rightteXT is read with toString for the right-text styles and unboxed as an Integer for the
     * two icon styles, so it must be non-null for any style that shows a right slot. RETURN_TITLE
     * and CLOSE_TITLE read neither it nor rightTextClickListener. cancelTitle is read only by
     * CANCEL_TITLE_TEXT.
     */
    public static ToolbarWrapper createToolbar(
            BaseActivity activity,
            ToolbarStyle style,
            CharSequence title,
            CharSequence cancelTitle,
            Object rightteXT,
            View.OnClickListener rightTextClickListener) {
        // Styles are compared by identity in a fixed order; a null or unlisted style matches
        // nothing and reaches the exception at the end.
        if (style == ToolbarStyle.TITLE_TEXT) {
            // The left slot stays hidden, so this style wires no exit action; the right drawable
            // is cleared so only the text shows.
            return new ToolbarWrapper(activity).setLeftVisible(false).setRightVisible(true).setRightText(rightteXT.toString())
                    .setRightDrawable((Drawable) null).setRightClickListener(rightTextClickListener).setTitle(title);
        } else if (style == ToolbarStyle.CANCEL_TITLE_TEXT) {
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftDrawable((Drawable) null).setLeftText(cancelTitle)
                    .setLeftClickListener(CancelClickListener.create(activity)).setRightVisible(true)
                    .setRightText(rightteXT.toString()).setRightClickListener(rightTextClickListener).setTitle(title);
        } else if (style == ToolbarStyle.RETURN_TITLE) {
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.toolbar_back)
                    .setLeftClickListener(ReturnClickListener.create(activity))
                    .setRightVisible(false).setTitle(title);
        } else if (style == ToolbarStyle.RETURN_TITLE_TEXT) {
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.toolbar_back)
                    .setLeftClickListener(ReturnTextClickListener.create(activity)).setRightVisible(true).setRightText(rightteXT.toString())
                    .setRightDrawable((Drawable) null).setRightClickListener(rightTextClickListener).setTitle(title);
        } else if (style == ToolbarStyle.RETURN_TITLE_ICON) {
            // The argument must be a boxed resource id here: a String would throw
            // ClassCastException, and null would throw NullPointerException on unboxing. The same
            // applies to the CLOSE_TITLE_ICON branch.
            int drawable = (Integer) rightteXT;
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.toolbar_back)
                    .setLeftClickListener(ReturnIconClickListener.create(activity)).setRightVisible(true).setRightText("")
                    .setRightIconRes(drawable).setRightClickListener(rightTextClickListener).setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE) {
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.icon_close)
                    .setLeftClickListener(CloseClickListener.create(activity)).setRightVisible(false)
                    .setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE_TEXT) {
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.icon_close)
                    .setLeftClickListener(CloseTextClickListener.create(activity)).setRightVisible(true)
                    .setRightText(rightteXT.toString()).setRightDrawable((Drawable) null)
                    .setRightClickListener(rightTextClickListener).setTitle(title);
        } else if (style == ToolbarStyle.CLOSE_TITLE_ICON) {
            int rightId = (Integer) rightteXT;
            return new ToolbarWrapper(activity).setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.icon_close)
                    .setLeftClickListener(CloseIconClickListener.create(activity)).setRightVisible(true).setRightText("")
                    .setRightIconRes(rightId).setRightClickListener(rightTextClickListener).setTitle(title);
        } else {
            // Thrown for any style not matched above, including null.
            throw new IllegalArgumentException("style参数非法，不支持该toolbar样式");
        }

    }

    /**
     * All seven left-button listeners in this package end here, so a change to exit behaviour
     * affects every toolbar style that has a left button.
     */
    static void exitActivity(BaseActivity activity) {
        // The keyboard is hidden before finishToHome runs, while the activity is still the one in
        // use.
        AppUtil.hideKeyboard(activity);
        activity.finishToHome();
    }
}
