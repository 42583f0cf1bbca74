/*
 * Fetches the server's list of offline packages and downloads the ones its listener wants,
 * reporting each result back to that listener. checkUpdate starts the list request, and the reply,
 * on the main thread, goes first to onPackageListUpdated. Each entry is then offered to
 * shouldDownloadPackage. If accepted, download fetches, md5-checks and unpacks it on an IO thread,
 * and onPackageDownloadCompleted is called on the main thread. setListener must come before
 * checkUpdate, as the callbacks use the listener without a null check.
 */
package com.evnonix.family.hybrid.offlinepackage;

import android.content.Context;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.hybrid.api.HybridApi;
import com.evnonix.family.hybrid.api.PackageInfo;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PackageUpdater {

	/**
	 * Callbacks come in the order onPackageList makes them: the whole list once, then a yes/no per
	 * entry, then one completion per finished download.
	 */
	public interface PackageUpdaterListener {
		public void onPackageListUpdated(List<PackageInfo> list);

		public boolean shouldDownloadPackage(PackageInfo info);

		public void onPackageDownloadCompleted(PackageConfig config);
	}

	/**
	 * The file in a package's zip that describes it.
	 */
	private static final String PACKAGE_CONFIG_FILE = "package.json";

	private Context context;
	private PackageUpdaterListener listener;
	private ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();

	PackageUpdater(Context context) {
		this.context = context;
	}

	public final void setListener(PackageUpdaterListener listener) {
		this.listener = listener;
	}

	/**
	 * Fetches the server's package list and hands it to the listener, then downloads each listed
	 * package the listener asks for. The listener is called on the main thread.
	 */
	public final void checkUpdate() {
		HybridApi api = AppComponents.getInstance().getHttpClient().getService(HybridApi.class);
		// "android" and the app version name are sent with the list query; errors are only
		// printed, leaving the known packages as they are.
		Subscription subscription = api.queryPackageList("android", DeviceInfo.appVersionName)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> onPackageList(response.packageList), Throwable::printStackTrace);
		subscriptions.add(subscription);
	}

	/**
	 * A reply without a list changes nothing.
	 */
	private void onPackageList(List<PackageInfo> list) {
		if (list == null) {
			return;
		}
		// Runs before any download decision, so pruning the stored list can't remove a package
		// downloaded in this round.
		listener.onPackageListUpdated(list);
		for (final PackageInfo info : list) {
			if (listener.shouldDownloadPackage(info)) {
				// Each download runs separately; a failure in one only prints its stack trace and
				// doesn't stop the others.
				Subscription subscription = Observable.fromCallable(() -> download(info))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(config -> listener.onPackageDownloadCompleted(config), Throwable::printStackTrace);
				subscriptions.add(subscription);
			}
		}
	}

	/**
	 * Fetches the package's zip, checks its md5 and unpacks it into app_hybrid/<id>_<version>,
	 * where OfflinePackageManager.getPackageUrl looks. The zip's PACKAGE_CONFIG_FILE describes it
	 * in the form of the bundled package list's entries.
	 */
	private PackageConfig download(PackageInfo info) throws IOException, JSONException {
		// A blocking call, which is why download runs on the IO scheduler.
		Response response = new OkHttpClient().newCall(new Request.Builder().url(info.url).build()).execute();
		if (!response.isSuccessful()) {
			// The body is closed before throwing, since it is never read on this path.
			response.body().close();
			throw new IOException("package " + info.packageId + ": HTTP " + response.code());
		}
		byte[] zip = response.body().bytes();
		// With no md5 from the server the check is skipped; the hex comparison ignores case.
		if (info.md5 != null && !info.md5.equalsIgnoreCase(md5Hex(zip))) {
			throw new IOException("package " + info.packageId + ": md5 mismatch");
		}

		File hybridFolder = context.getDir("hybrid", Context.MODE_PRIVATE);
		// The folder is named from the server's id and version, so the package.json inside must
		// carry the same ones for getPackageUrl to resolve this folder.
		File packageFolder = new File(hybridFolder, info.packageId + "_" + info.version);
		unzip(zip, packageFolder);

		File configFile = new File(packageFolder, PACKAGE_CONFIG_FILE);
		String json = new String(Files.toByteArray(configFile), "UTF-8");
		return PackageConfig.configFromJson(new JSONObject(json));
	}

	/**
	 * Writes every entry under folder, overwriting existing files; an entry whose canonical path
	 * lands outside folder, such as "../x", aborts with an IOException and leaves the entries
	 * already written in place.
	 */
	private static void unzip(byte[] zip, File folder) throws IOException {
		folder.mkdirs();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		try {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File file = new File(folder, entry.getName());
				String path = file.getCanonicalPath();
				String root = folder.getCanonicalPath();
				if (!path.equals(root) && !path.startsWith(root + File.separator)) {
					throw new IOException("zip entry outside package folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					// Reads the current entry only, since ZipInputStream reports end of stream at
					// the end of each entry.
					Files.write(ByteStreams.toByteArray(in), file);
				}
			}
		} finally {
			in.close();
		}
	}

	private static String md5Hex(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking turns the signed byte into 0-255, so each byte becomes two lowercase hex
				// digits; for example, -1 becomes "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
