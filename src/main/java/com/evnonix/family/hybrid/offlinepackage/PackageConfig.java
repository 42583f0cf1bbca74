/*
 * Describes one offline package: its id, version, SDK version, the page each route opens, and
 * per-page display options. configFromJson builds it from a JSON object with the keys "package",
 * "version", "sdk-version", "routes" and "page-config". The same form is used by the bundled asset
 * list and by each downloaded zip's package.json.
 */
package com.evnonix.family.hybrid.offlinepackage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PackageConfig implements Serializable {

	public static class RoutePagePair {
		public String route;
		public String pageName;
	}

	public static class PageConfig {

		public PageConfig() {
			fullScreen = false;
			navigationBarHidden = false;
		}

		public boolean fullScreen;
		public boolean navigationBarHidden;
		public String title;
	}

	public String packageId;
	public String version;
	public String sdkVersion;
	public List<RoutePagePair> routePagePairs;
	public HashMap<String, PageConfig> pageConfigMap;

	/**
	 * Matches the route ignoring case and returns the page name of the first matching pair, or
	 * null if none matches.
	 */
	public String getPageNameFromRoute(String routeName) {
		String pageName = null;

		for (RoutePagePair pair : routePagePairs) {
			if (pair.route.equalsIgnoreCase(routeName)) {
				pageName = pair.pageName;
				break;
			}
		}

		return pageName;
	}

	/**
	 * Exact, case-sensitive lookup; returns null when the page has no entry in "page-config".
	 */
	public PageConfig getPageConfig(String page) {
		return pageConfigMap.get(page);
	}

	public static PackageConfig configFromJson(JSONObject json) {

		PackageConfig config = new PackageConfig();
		// optString yields an empty string for a missing key, which the check at the end turns
		// into a null result.
		config.packageId = json.optString("package");
		config.version = json.optString("version");
		config.sdkVersion = json.optString("sdk-version");

		config.routePagePairs = new ArrayList<RoutePagePair>();
		config.pageConfigMap = new HashMap<String, PageConfig>();

		// Each key of "routes" is a route and its value is the page name; for example,
		// {"/index":"IndexPage"} gives one pair.
		JSONObject routeMap = json.optJSONObject("routes");
		if (routeMap != null) {
			Iterator<String> iterator = routeMap.keys();
			while (iterator.hasNext()) {
				RoutePagePair pair = new RoutePagePair();
				pair.route = iterator.next();
				pair.pageName = routeMap.optString(pair.route);
				config.routePagePairs.add(pair);
			}
		}

		JSONObject pageConfig = json.optJSONObject("page-config");
		if (pageConfig != null) {
			for (Iterator<String> pageNames = pageConfig.keys(); pageNames.hasNext();) {
				String pageName = pageNames.next();
				JSONObject pageObject = pageConfig.optJSONObject(pageName);
				PageConfig pc = new PageConfig();
				// Missing flags default to false and a missing title to an empty string.
				pc.fullScreen = pageObject.optBoolean("fullScreen", false);
				pc.navigationBarHidden = pageObject.optBoolean("navigationBarHidden", false);
				pc.title = pageObject.optString("title");
				config.pageConfigMap.put(pageName, pc);
			}
		}

		// A config without a package id or version is rejected, even though its routes and pages
		// were already parsed.
		if (TextUtils.isEmpty(config.packageId) || TextUtils.isEmpty(config.version)) {
			return null;
		}

		return config;
	}
}
