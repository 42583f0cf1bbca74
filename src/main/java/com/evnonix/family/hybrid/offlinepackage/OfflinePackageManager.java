/*
 * Keeps track of the offline web packages that hybrid pages load from: packages shipped in the
 * app's assets and packages downloaded later. It maps each page route to the package that serves
 * it. The single instance is built on the first getInstance call. It reads the bundled list from
 * an asset file and the downloaded list from shared preferences, builds the route map, and then
 * starts a PackageUpdater. That updater's callbacks prune, replace and save the downloaded list
 * and rebuild the map. Callers look a package up by route and turn it into a base URL with
 * getPackageUrl.
 */
package com.evnonix.family.hybrid.offlinepackage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.hybrid.api.PackageInfo;
import com.evnonix.family.utils.AppUtil;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.PrefsUtils;
import com.evnonix.family.utils.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfflinePackageManager {

	private Context context;
	private PackageUpdater updater;

	/**
	 * Holds the exact instances read from the asset list; getPackageUrl tells bundled from
	 * downloaded packages by finding the instance here.
	 */
	private ArrayList<PackageConfig> bundledPackages = new ArrayList<PackageConfig>();
	private ArrayList<PackageConfig> downloadedPackages = new ArrayList<PackageConfig>();
	/**
	 * Maps each route to the package with the highest version that claims it, across both lists;
	 * it is rebuilt whole after any change to downloadedPackages.
	 */
	private HashMap<String, PackageConfig> routeMap = new HashMap<String, PackageConfig>();

	private static OfflinePackageManager instance;

	/**
	 * Creates the instance on the first call, and that construction also starts the network update
	 * check.
	 */
	public static OfflinePackageManager getInstance() {
		if (instance == null) {
			instance = new OfflinePackageManager(TTYCApplication.getInstance().getApplicationContext());
		}

		return instance;
	}

	private OfflinePackageManager(Context context) {
		this.context = context;

		// 内置离线包
		List<PackageConfig> inappPackages = loadBundledPackages();
		bundledPackages.addAll(inappPackages);

		SharedPreferences prefs = TTYCApplication.appContext.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE);
		String json = prefs.getString("package_list", null);
		ArrayList<PackageConfig> downloadPackages = new ArrayList<PackageConfig>();
		if (json != null) {
			// The preference holds the Gson form of downloadedPackages as written by the listener
			// below; with nothing saved the list starts empty.
			downloadPackages = JsonUtils.GSON.fromJson(json, new TypeToken<ArrayList<PackageConfig>>() {}.getType());
		}
		downloadedPackages.addAll(downloadPackages);

		// Built before the updater starts, so lookups work with what is already on the device
		// while the server list is fetched.
		rebuildRouteMap();

		updater = new PackageUpdater(this.context);
		updater.setListener(new UpdaterListenerImpl());
		updater.checkUpdate();
	}

	public final PackageConfig getPackageByRoute(String route) {
		return routeMap.get(route);
	}

	public final String getPackageUrl(PackageConfig config) {
		String url;

		// indexOf uses equals, which PackageConfig doesn't override, so only the very instance
		// from bundledPackages matches; a downloaded config with the same id and version resolves
		// to the private folder instead.
		int index = bundledPackages.indexOf(config);
		if (index >= 0) {
			url = "file:///android_asset/hybrid/" + config.packageId + "_" + config.version;
		} else {
			// This is the same app_hybrid/<id>_<version> folder that PackageUpdater unpacks into,
			// returned as a file: URI.
			File hybridFolder = context.getDir("hybrid", Context.MODE_PRIVATE);
			File packageFolder = new File(hybridFolder.getAbsolutePath() + File.separator + config.packageId + "_" + config.version);
			url = packageFolder.toURI().toString();
		}

		return url;
	}

	private void rebuildRouteMap() {
		routeMap.clear();

		// Bundled packages come first, so on equal versions the bundled package keeps the route.
		ArrayList<PackageConfig> packages = new ArrayList<PackageConfig>();
		packages.addAll(bundledPackages);
		packages.addAll(downloadedPackages);

		for (PackageConfig config : packages) {
			for (PackageConfig.RoutePagePair pair : config.routePagePairs) {
				if (routeMap.containsKey(pair.route)) {
					PackageConfig oldConfig = routeMap.get(pair.route);
					// Only a positive result replaces the current entry; for example, if a bundled
					// 1.0 and a downloaded 1.1 both claim a route and compareVersions ranks 1.1
					// higher, the downloaded package serves it.
					int compareResult = UrlUtils.compareVersions(config.version, oldConfig.version);
					if (compareResult > 0) {
						routeMap.put(pair.route, config);
					}
				} else {
					routeMap.put(pair.route, config);
				}
			}
		}
	}

	/**
	 * Reads a JSON array of package objects from the asset and skips entries that lack a package
	 * id or version; a JSON error ends parsing but keeps the entries read so far, and a blank file
	 * gives an empty list.
	 */
	private static List<PackageConfig> loadBundledPackages() {
		ArrayList<PackageConfig> packageList = new ArrayList<PackageConfig>();

		String configFileContent = AppUtil.readAssetText("hybrid-inapp-package.json");
		if (!UrlUtils.isBlank(configFileContent)) {
			try {
				JSONArray packages = new JSONArray(configFileContent);
				for (int i = 0; i < packages.length(); ++i) {
					Object obj = packages.get(i);
					PackageConfig packageConfig = PackageConfig.configFromJson((JSONObject) obj);
					if (packageConfig != null) {
						packageList.add(packageConfig);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return packageList;
	}

	private final class UpdaterListenerImpl implements PackageUpdater.PackageUpdaterListener {

		/**
		 * Called with the server's list before any download starts. A downloaded package whose id
		 * isn't listed (exact, case-sensitive match) is dropped; the list is saved and the map
		 * rebuilt only when something was dropped.
		 */
		@Override
		public final void onPackageListUpdated(List<PackageInfo> list) {
			HashSet<String> notDiscardIds = new HashSet<String>();
			for (PackageInfo info : list) {
				notDiscardIds.add(info.packageId);
			}

			ArrayList<PackageConfig> discardList = new ArrayList<PackageConfig>();
			for (PackageConfig config : downloadedPackages) {
				if (!notDiscardIds.contains(config.packageId)) {
					discardList.add(config);
				}
			}

			if (discardList.size() > 0) {
				downloadedPackages.removeAll(discardList);

				SharedPreferences prefs = TTYCApplication.appContext.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putString("package_list", JsonUtils.GSON.toJson(downloadedPackages));
				PrefsUtils.apply(ed);

				rebuildRouteMap();
			}
		}

		/**
		 * Downloads unless a downloaded package already has this id and version, compared ignoring
		 * case; bundled packages are not consulted, so a server version equal to a bundled one is
		 * still fetched.
		 */
		@Override
		public final boolean shouldDownloadPackage(PackageInfo info) {
			boolean shouldDownload = true;

			boolean fetched = false;
			for (PackageConfig config : downloadedPackages) {
				if (config.packageId.equalsIgnoreCase(info.packageId) && config.version.equalsIgnoreCase(info.version)) {
					fetched = true;
					break;
				}
			}

			if (fetched) {
				shouldDownload = false;
			}

			return shouldDownload;
		}

		/**
		 * Replaces any downloaded entry with the same id (ignoring case) by the new one, then
		 * saves the list and rebuilds the map so the new version takes its routes at once.
		 */
		@Override
		public final void onPackageDownloadCompleted(PackageConfig config) {

			// remove the old version
			for (PackageConfig oldConfig : downloadedPackages) {
				if (oldConfig.packageId.equalsIgnoreCase(config.packageId)) {
					downloadedPackages.remove(oldConfig);
					// Leaving the loop right after the removal keeps the for-each from failing
					// with a ConcurrentModificationException on its next step.
					break;
				}
			}

			downloadedPackages.add(config);

			SharedPreferences prefs = TTYCApplication.appContext.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("package_list", JsonUtils.GSON.toJson(downloadedPackages));
			PrefsUtils.apply(ed);

			rebuildRouteMap();
		}
	}
}
