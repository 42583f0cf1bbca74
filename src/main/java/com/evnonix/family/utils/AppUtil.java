/*
 * Gathers static helpers for hiding the soft keyboard, converting dp to pixels, reading a text
 * asset, and keeping an id string in a hidden file named .ttycmagicid. saveIdToStorage writes the
 * same id into each directory of a fixed list. getStoragePath walks that list in the same order
 * and returns the first copy longer than ten characters, so the id is still found when some copies
 * are missing or unreadable. All file access goes through readIdFile and writeIdFile, which catch
 * their own errors.
 */
package com.evnonix.family.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnonix.family.TTYCApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public final class AppUtil {
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens when no view has focus or the focused view has no window token.
		if (view != null) {
			IBinder v = view.getWindowToken();
			if (v != null) {
				imm.hideSoftInputFromWindow(v, 0);
			}
		}
	}
	
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
		// 2.75 gives 27.5 + 0.5 = 28 px.
		int pixels = (int) (dp * scale + 0.5f);
		return pixels;
	}

	/**
	 * Returns the stored id itself, or null when no location holds a usable one.
	 */
	public static String getStoragePath() {
		// 首先从/data/data目录读取
		String id = readIdFile(TTYCApplication.appContext.getFilesDir());
		// An id of ten characters or fewer counts as missing, so the search moves on to the next
		// directory.
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment.getExternalStorageDirectory());
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment.getRootDirectory());
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment.getDataDirectory());
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment.getDownloadCacheDirectory());
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		if (id != null && id.length() > 10) {
			return id;
		}

		id = readIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		if (id != null && id.length() > 10) {
			return id;
		}

		return null;
	}

	/**
	 * Every location is attempted regardless of earlier failures, because writeIdFile skips null
	 * or nonexistent directories and catches its own errors.
	 */
	public static void saveIdToStorage(String id) {
		// 首先写到/data/data目录
		writeIdFile(TTYCApplication.appContext.getFilesDir(), id);

		writeIdFile(Environment.getExternalStorageDirectory(), id);

		writeIdFile(Environment.getRootDirectory(), id);

		writeIdFile(Environment.getDataDirectory(), id);

		writeIdFile(Environment.getDownloadCacheDirectory(), id);

		writeIdFile(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS),
				id);

		writeIdFile(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), id);

		writeIdFile(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS), id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				id);

		writeIdFile(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), id);
	}

	/**
	 * A null directory throws inside the try and yields null like any other failure.
	 */
	private static String readIdFile(File file) {
		try {
			String idFileName = file.getAbsolutePath() + "/" + ".ttycmagicid";
			File idFile = new File(idFileName);
			if (idFile.exists() == false) {
				return null;
			}
			FileInputStream fin = new FileInputStream(idFile);
			int length;
			byte[] buffer;
			int l;
			try {
				// available() is taken as the whole file size; an empty file, or a read that
				// returns fewer bytes, gives null.
				length = fin.available();
				buffer = new byte[length];
				l = fin.read(buffer);
			} finally {
				fin.close();
			}
			if (length == 0 || length != l) {
				return null;
			}
			String res = EncodingUtils.getString(buffer, "UTF-8");
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void writeIdFile(File file, String id) {
		try {
			if (file == null || file.exists() == false) {
				return;
			}
			String idFileName = file.getAbsolutePath() + "/" + ".ttycmagicid";
			File idFile = new File(idFileName);

			// Replaces any earlier id file in this directory.
			FileOutputStream fout = new FileOutputStream(idFile);
			try {
				byte[] bytes = EncodingUtils.getBytes(id, "UTF-8");
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readAssetText(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(TTYCApplication.getInstance()
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
