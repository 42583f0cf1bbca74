/*
 * String helpers for URLs and input checks. They pick the query separator, append a source
 * parameter or the user's H5 ticket to a URL, test for blank text and phone-number shape, and
 * compare dotted version strings. appendTicket reads the ticket from the account singleton on each
 * call and adds it at most once.
 */
package com.evnonix.family.utils;

import android.text.TextUtils;

import com.evnonix.family.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

    public static String queryDelimiter(String url) {
        // A '?' anywhere in the string makes the next parameter start with '&'.
        return url.contains("?") ? "&" : "?";
    }

    public static String buildUrl(String baseUrl, String title) {
        baseUrl = baseUrl + queryDelimiter(baseUrl) + "laiyuan=app";

        try {
            // The encoded title is appended directly after laiyuan=app with no separator:
            // buildUrl("a?x=1", "b c") gives "a?x=1&laiyuan=appb+c".
            baseUrl += URLEncoder.encode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return baseUrl;
    }

    public static String appendTicket(String url) {
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserDetail().h5Ticket)) {
            // A URL that already contains ticket= is returned unchanged, so repeated calls do not
            // add a second ticket.
            if (!url.contains("ticket=")) {
                final String delimiter = queryDelimiter(url);
                try {
                    url += delimiter + "ticket=" + URLEncoder.encode(AccountManager.getInstance().getUserDetail().h5Ticket, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    public static boolean isBlank(CharSequence str) {
        int length;

        if ((str == null) || ((length = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            // Only space, tab, CR and LF count as blank; any other character, including other
            // whitespace, makes the text non-blank.
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneNumber(String phone) {
        // Checks only a length of 11 and a leading 1, 999 or 8; the other characters are not
        // checked, and a null phone throws.
        return (phone.length() == 11) && (phone.startsWith("1") || phone.startsWith("999") || phone.startsWith("8"));
    }

    public static int compareVersions(String newVer, String curVer) {
        final String[] newVers = newVer.split("\\.");
        final String[] curVers = curVer.split("\\.");
        final int len = Math.min(newVers.length, curVers.length);
        int result = 0;
        for (int i = 0; i < len; i++) {
            // Parts are compared by length first, then lexicographically, which orders numbers
            // without leading zeros correctly: "10" against "9" returns 1 on length alone.
            result = newVers[i].length() - curVers[i].length();
            if (result != 0) {
                break;
            }
            result = newVers[i].compareTo(curVers[i]);
            if (result != 0) {
                break;
            }
        }
        // When all shared parts match, the version with more parts is greater: "1.2.1" against
        // "1.2" returns 1, and equal versions return 0.
        return (result == 0) ? newVers.length - curVers.length : result;
    }
}
