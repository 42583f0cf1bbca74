/*
 * Callback a tab fragment implements to be told when its tab is switched to.
 */
package com.evnonix.family.page.home;

/**
 * 切换的时候的回调
 * 
 */
public interface ShowCallback {
	public void onShow();
}
