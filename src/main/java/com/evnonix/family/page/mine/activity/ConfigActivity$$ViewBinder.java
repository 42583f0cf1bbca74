/*
 * Wires ConfigActivity's layout views into its fields and sends clicks from its tappable rows and
 * buttons to a single onClick method. bind finds each view by resource id inside source, casts it
 * to the field's declared type and stores it on target. Clickable views also get a debouncing
 * listener that passes the clicked view on. unbind only clears those fields, so it belongs after
 * bind on the same target, once the activity's views are no longer needed.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.IcsLinearLayout;

public class ConfigActivity$$ViewBinder<T extends ConfigActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in the order written. The first id that cannot be found stops binding with an
     * exception, so every field after it stays unset. target is final so the anonymous listeners
     * below can capture it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at once when the id is not in the inflated layout. The
        // description string only feeds that error message, naming the field the view was meant
        // for.
        view = finder.findRequiredView(source, R.id.TextViewMobile, "field 'mTextViewMobile'");
        // castView casts to the declared type of mTextViewMobile, so a layout element of another
        // class fails here instead of at first use.
        target.mTextViewMobile = finder.castView(view, R.id.TextViewMobile, "field 'mTextViewMobile'");
        // The description names both the field and the click method because this one view serves
        // both. The listener goes on the found view, not on the cast field.
        view = finder.findRequiredView(source, R.id.LayoutMobile, "field 'mLayoutMobile' and method 'onClick'");
        target.mLayoutMobile = finder.castView(view, R.id.LayoutMobile, "field 'mLayoutMobile'");
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Passing the clicked view lets onClick tell the sources apart by getId(). Every
                // listener in bind forwards to this same method.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutWeiXin, "field 'mLayoutWeiXin' and method 'onClick'");
        target.mLayoutWeiXin = finder.castView(view, R.id.LayoutWeiXin, "field 'mLayoutWeiXin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.TextViewCacheSize, "field 'mTextViewCacheSize'");
        target.mTextViewCacheSize = finder.castView(view, R.id.TextViewCacheSize, "field 'mTextViewCacheSize'");
        view = finder.findRequiredView(source, R.id.LayoutClearCache, "field 'mLayoutClearCache' and method 'onClick'");
        target.mLayoutClearCache = finder.castView(view, R.id.LayoutClearCache, "field 'mLayoutClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutComment, "field 'mLayoutComment' and method 'onClick'");
        target.mLayoutComment = finder.castView(view, R.id.LayoutComment, "field 'mLayoutComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutAboutUs, "field 'mLayoutAboutUs' and method 'onClick'");
        target.mLayoutAboutUs = finder.castView(view, R.id.LayoutAboutUs, "field 'mLayoutAboutUs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutProtocol, "field 'mLayoutProtocol' and method 'onClick'");
        target.mLayoutProtocol = finder.castView(view, R.id.LayoutProtocol, "field 'mLayoutProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutLogout, "field 'mLayoutLogout' and method 'onClick'");
        target.mLayoutLogout = finder.castView(view, R.id.LayoutLogout, "field 'mLayoutLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This image view gets no listener. It is stored only so the activity can change its
        // visibility.
        view = finder.findRequiredView(source, R.id.ImageBindMobile, "field 'mImageBindMobile'");
        target.mImageBindMobile = finder.castView(view, R.id.ImageBindMobile, "field 'mImageBindMobile'");
        view = finder.findRequiredView(source, R.id.LayoutWeiBo, "field 'mLayoutWeiBo' and method 'onClick'");
        target.mLayoutWeiBo = finder.castView(view, R.id.LayoutWeiBo, "field 'mLayoutWeiBo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ButtonBingWeiXin, "field 'mButtonBingWeiXin' and method 'onClick'");
        target.mButtonBingWeiXin = finder.castView(view, R.id.ButtonBingWeiXin, "field 'mButtonBingWeiXin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ButtonBingWeiBo, "field 'mButtonBingWeiBo' and method 'onClick'");
        target.mButtonBingWeiBo = finder.castView(view, R.id.ButtonBingWeiBo, "field 'mButtonBingWeiBo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.TextViewBingWeiXin, "field 'mTextViewBingWeiXin'");
        target.mTextViewBingWeiXin = finder.castView(view, R.id.TextViewBingWeiXin, "field 'mTextViewBingWeiXin'");
        view = finder.findRequiredView(source, R.id.TextViewBingWeiBo, "field 'mTextViewBingWeiBo'");
        target.mTextViewBingWeiBo = finder.castView(view, R.id.TextViewBingWeiBo, "field 'mTextViewBingWeiBo'");
        // The Wi-Fi row and the toggle are bound without a click listener. Changes to the toggle
        // are handled by the checked-change listener that ConfigActivity attaches itself.
        view = finder.findRequiredView(source, R.id.LayoutWifiAuto, "field 'mLayoutWifiAuto'");
        target.mLayoutWifiAuto = finder.castView(view, R.id.LayoutWifiAuto, "field 'mLayoutWifiAuto'");
        view = finder.findRequiredView(source, R.id.ToggleButton, "field 'mToggleButton'");
        target.mToggleButton = finder.castView(view, R.id.ToggleButton, "field 'mToggleButton'");
    }

    /**
     * Nulls every bound field but leaves the click listeners on the views. Any later read of these
     * fields through target gets null.
     */
    @Override public void unbind(T target) {
        target.mTextViewMobile = null;
        target.mLayoutMobile = null;
        target.mLayoutWeiXin = null;
        target.mTextViewCacheSize = null;
        target.mLayoutClearCache = null;
        target.mLayoutComment = null;
        target.mLayoutAboutUs = null;
        target.mLayoutProtocol = null;
        target.mLayoutLogout = null;
        target.mImageBindMobile = null;
        target.mLayoutWeiBo = null;
        target.mButtonBingWeiXin = null;
        target.mButtonBingWeiBo = null;
        target.mTextViewBingWeiXin = null;
        target.mTextViewBingWeiBo = null;
        target.mLayoutWifiAuto = null;
        target.mToggleButton = null;
    }
}
