/*
 * Runs once both uploads have delivered their URLs. It copies the cover and video URLs from the
 * service into its pending VideoPublish request, then posts that request as JSON. The publish
 * result is handed to UploadSuccessAction or PublishFailureAction on the main thread, and all of
 * them share state through the service's package-level fields.
 */
package com.evnonix.family.service;

import android.util.Log;

import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.utils.JsonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class PublishAction implements Action1 {

    private final UploadService service;

    private PublishAction(UploadService service) {
        this.service = service;
    }

    public static Action1 create(UploadService service) {
        return new PublishAction(service);
    }

    @Override
    public final void call(Object o) {
        // face_url and face.url both get the cover URL, so the request carries it in two places.
        service.videoPublish.face_url = service.faceUrl;
        service.videoPublish.face.url = service.faceUrl;
        service.videoPublish.video.url = service.videoUrl;
        ArticleApi articleApi = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class);
        articleApi.videoPublish(new JsonRequestBody(JsonUtils.GSON.toJson(service.videoPublish)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadSuccessAction.create(service), PublishFailureAction.create(service));
        // Logged as soon as the publish request is subscribed, before the server has answered.
        Log.e("lihua", "上传成功");
    }
}
