/*
 * Turns millisecond durations, counts and second-based timestamps into display strings.
 */
package com.evnonix.family.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	public static String formatDuration(long ms) {
		long timeInS = ms / 1000;
		long timeInM = timeInS / 60;
		timeInS = timeInS % 60;

		StringBuffer duration = new StringBuffer();
		// Pads minutes and seconds to two digits: 125000 ms gives 2 min 5 s, shown as "02:05";
		// minutes are not capped, so 100 minutes shows "100:00".
		duration.append(timeInM >= 10 ? String.valueOf(timeInM) : "0" + timeInM).append(":")
				.append(timeInS >= 10 ? String.valueOf(timeInS) : "0" + timeInS);
		return duration.toString();
	}

	public static String formatDurationChinese(long ms) {
		long timeInS = ms / 1000;
		long timeInM = timeInS / 60;
		timeInS = timeInS % 60;
		String duration = "";
		// Only the largest nonzero unit is shown: 125000 ms gives "2分钟" with the seconds dropped,
		// and anything under one second gives an empty string.
		if (timeInM != 0) {
			duration = timeInM + "分钟";
		} else if (timeInS != 0) {
			duration = timeInS + "秒";
		}
		return duration;
	}

	public static String formatCount(int count) {
		// Division truncates: 12345 becomes "1万", while 9999 stays as it is.
		return count > 9999 ? String.valueOf(count / 10000) + "万" : String.valueOf(count);
	}

	private static String formatDate(long time, String format) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// The time argument is in seconds, not milliseconds.
		return dateFormat.format(new Date(time * 1000));
	}

	public static String formatTime(long time) {
		Date date = new Date(time * 1000);
		// A year other than the current one adds the year to the output; within the current year,
		// seconds are shown instead.
		if (date.getYear() != new Date(System.currentTimeMillis()).getYear()) {
			return formatDate(time, "yyyy-MM-dd HH:mm");
		}
		return formatDate(time, "MM-dd HH:mm:ss");
	}
}
