/*
 * Shared stateless mapper that ImageUploader.getUploadToken uses to turn a token response into its
 * uploadToken string.
 */
package com.evnonix.family.utils;

import com.evnonix.family.api.CommonApi;

import rx.functions.Func1;

final class UploadTokenFunc implements Func1<CommonApi.UploadTokenResponse, String> {
    private static final UploadTokenFunc INSTANCE = new UploadTokenFunc();

    private UploadTokenFunc() {
    }

    public static Func1<CommonApi.UploadTokenResponse, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(CommonApi.UploadTokenResponse uploadTokenResponse) {
        return uploadTokenResponse.uploadToken;
    }
}
