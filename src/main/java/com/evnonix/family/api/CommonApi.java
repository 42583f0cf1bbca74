/*
 * Requests an upload key of a given type from /sys/upload_key; Gson reads the upload_key JSON
 * value into the uploadToken field.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface CommonApi {

    @POST("/sys/upload_key")
    Observable<UploadTokenResponse> getUploadToken(@JsonField("type") int type);

    class UploadTokenResponse implements Serializable {
        @SerializedName("upload_key")
        public String uploadToken;
    }
}
