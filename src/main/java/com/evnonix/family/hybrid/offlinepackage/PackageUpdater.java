package com.evnonix.family.hybrid.offlinepackage;

import android.content.Context;

import com.evnonix.family.hybrid.api.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Download side of offline packages. It reports to one listener, which decides whether each listed
 * package is fetched and receives finished downloads.
 */
public final class PackageUpdater {

	public interface PackageUpdaterListener {
		public void onPackageListUpdated(List<PackageInfo> list);

		public boolean shouldDownloadPackage(PackageInfo info);

		public void onPackageDownloadCompleted(PackageConfig config);
	}

	private Context context;
	private PackageUpdaterListener listener;
	private ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();

	/**
	 * Package-private, so instances are created within this package.
	 */
	PackageUpdater(Context context) {
		this.context = context;
	}

	public final void setListener(PackageUpdaterListener listener) {
		this.listener = listener;
	}
}
