/*
 * Callback for a tab fragment, called on selection only when the fragment is visible at that
 * moment.
 */
package com.evnonix.family.page.home;

/**
 * 页面显示出来的回调
 * 
 */
public interface VisibleCallback {
	public void onVisible();
}
