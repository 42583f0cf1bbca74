/*
 * Declares the Retrofit service for article and video content. It covers publishing, deleting,
 * praise, collecting, use marking, comments and replies, feeds, detail and share lookups, and
 * following a user. Each method maps to one POST path and returns an RxJava Observable of its
 * response type. Arguments go out as named fields through @JsonField, except videoPublish, which
 * takes a JsonRequestBody built by the caller. The nested classes are the reply shapes; most
 * extend CommonResult and pair a list with paging data.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.PageCommonResult;
import com.evnonix.family.model.PageResult;
import com.evnonix.family.model.Share;
import com.evnonix.family.model.VideoDetail;

import java.io.Serializable;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface ArticleApi {

    /**
     * Unlike the field-based calls, the caller builds the whole request body, and the reply is
     * read straight into a VideoDetail.
     */
    @POST("/article/issue")
    Observable<VideoDetail> videoPublish(@Body JsonRequestBody jsonRequestBody);

    @POST("/article/delete")
    Observable<CommonResult> videoDelete(@JsonField("sn") String sn);

    @POST("/article/use")
    Observable<CommonResult> addVideoUse(@JsonField("redirect") int redirect, @JsonField("sn") String sn);

    /**
     * The target is passed as param and its kind as type, whereas collect names its target by sn.
     */
    @POST("/article/praise")
    Observable<CommonResult> praise(@JsonField("type") int type, @JsonField("redirect") int redirect, @JsonField("param") String param);

    @POST("/article/collect")
    Observable<CommonResult> collect(@JsonField("sn") String sn, @JsonField("redirect") int redirect);

    /**
     * This is the only feed here that also takes a type. Its reply is StatusVideoResponse, which
     * adds status on top of the paged video list.
     */
    @POST("/article/follow_list")
    Observable<StatusVideoResponse> getVideoFollowList(@JsonField("type") int type, @JsonField("category_id") int category_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/article/list")
    Observable<ArticleResponse> getArticles(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/article/hot_comment_list")
    Observable<CommentResponse> getHotComments(@JsonField("sn") String sn, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/article/comment_list")
    Observable<CommentResponse> getComments(@JsonField("sn") String sn, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    /**
     * commentArticle targets an article by sn, while commentReply targets an existing comment by
     * comment_id. Both return the created comment as a CommentReplyResponse.
     */
    @POST("/article/comment_add")
    Observable<CommentReplyResponse> commentArticle(@JsonField("sn") String sn, @JsonField("content") String content);

    @POST("/article/comment_reply")
    Observable<CommentReplyResponse> commentReply(@JsonField("comment_id") String comment_id, @JsonField("content") String content);

    @POST("/article/reply_list")
    Observable<Comment> getCommentDetail(@JsonField("comment_id") String comment_id);

    @POST("/article/comment_del")
    Observable<CommonResult> commentDelete(@JsonField("comment_id") String comment_id);

    @POST("/article/video_list")
    Observable<VideoResponse> getHomeVideos(@JsonField("category_id") int category_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/article/video_play")
    Observable<CommonResult> videoPlay(@JsonField("sn") String sn);

    @POST("/article/detail")
    Observable<ArticleDetail> getArticleDetail(@JsonField("sn") String sn);

    @POST("/article/video_detail")
    Observable<VideoDetail> getVideoDetail(@JsonField("sn") String sn);

    @POST("/article/share")
    Observable<Share> getShare(@JsonField("sn") String sn);

    /**
     * Posts under /user/ although it is declared here. The reply carries the resulting follow
     * status both as a number and as readable text.
     */
    @POST("/user/follow")
    Observable<FollowResponse> follow(@JsonField("user_id") String user_id, @JsonField("redirect") int redirect);


    class ArticleResponse extends CommonResult implements Serializable {
        public List<ArticleDetail> articles;
        public PageResult page;
    }

    class CommentResponse extends CommonResult implements Serializable {
        public List<Comment> comments;
        public PageResult page;
    }

    class CommentReplyResponse extends CommonResult implements Serializable {
        @SerializedName("comment_id")
        public String commentId;
        public String content;
        @SerializedName("create_time")
        public long createTime;
        public Author user;

    }
    class VideoResponse extends CommonResult implements Serializable {
        public List<VideoDetail> home;
        public PageResult page;
    }


    /**
     * 关注结果
     */
    class FollowResponse extends CommonResult implements Serializable {
        @SerializedName("follow_status")
        public int followStatus;
        @SerializedName("readable_follow_status")
        public String readableFollowstatus;
    }

    /**
     * Paging data comes from PageCommonResult rather than from a separate PageResult field, unlike
     * the CommonResult-based responses above.
     */
    class FollowVideoResponse extends PageCommonResult implements Serializable {
        public List<VideoDetail> videos;
    }

    class StatusVideoResponse extends FollowVideoResponse implements Serializable {
        public int status;
    }

}
