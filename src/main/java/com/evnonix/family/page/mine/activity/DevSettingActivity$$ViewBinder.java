/*
 * Wires a DevSettingActivity to its inflated layout through ButterKnife. bind looks up the three
 * check image views by id and stores them in the activity's fields. It then attaches click
 * listeners to the three environment rows, and each listener forwards to one of the activity's
 * handler methods. unbind clears only the view fields; the row listeners stay attached to their
 * views.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class DevSettingActivity$$ViewBinder<T extends DevSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the layout.
    // castView throws when the view is not of the field's type. Either way, a layout mismatch
    // shows up at bind time.
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    target.mImageViewTestApiCheck = finder.castView(view, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    target.mImageViewSlaveApiCheck = finder.castView(view, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    target.mImageViewOnlineApiCheck = finder.castView(view, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_test, "method 'onTestApiEvnClick'");
    // The debouncing listener drops rapid repeat taps, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onTestApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_slave, "method 'onSlaveApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onSlaveApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_online, "method 'onOnlineApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onOnlineApiEvnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageViewTestApiCheck = null;
    target.mImageViewSlaveApiCheck = null;
    target.mImageViewOnlineApiCheck = null;
  }
}
