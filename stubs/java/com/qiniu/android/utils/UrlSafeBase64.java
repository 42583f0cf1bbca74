// Stand-in (stubs/) for the Qiniu SDK's UrlSafeBase64: URL- and file-name-safe Base64 ('-' and '_', no line breaks).
package com.qiniu.android.utils;

import android.util.Base64;

public final class UrlSafeBase64 {

    private UrlSafeBase64() {
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
