/*
 * Callback a tab fragment implements to be refreshed each time its tab is selected.
 */
package com.evnonix.family.page.home;

public interface RefreshCallback {
	public void onRefresh2();
}
