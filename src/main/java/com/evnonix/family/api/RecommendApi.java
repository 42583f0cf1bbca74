/*
 * Fetches recommendations for a type and an sn from /recommend/list. The reply carries recommended
 * videos and topics in two separate lists, read from the video_detail and topic_detail keys.
 */
package com.evnonix.family.api;

import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.Topic;
import com.evnonix.family.model.VideoDetail;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface RecommendApi {
    @POST("/recommend/list")
    Observable<RecommendsResult> getRecommends(@JsonField("type") int type, @JsonField("sn") String sn);

    class RecommendsResult extends CommonResult implements Serializable {
        public List<VideoDetail> video_detail;
        public List<Topic> topic_detail;
    }
}
