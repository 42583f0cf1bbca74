/*
 * Declares the topic service: adding and replying to comments, praise, watching, topic detail, and
 * paged video and comment lists for a topic sn. Adding a comment takes a JsonRequestBody built by
 * the caller, while the other calls send named fields. The nested response classes have the same
 * shapes as those in ArticleApi, but they are separate types and cannot be assigned to one
 * another.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.Comment;
import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.PageResult;
import com.evnonix.family.model.Topic;
import com.evnonix.family.model.VideoDetail;

import java.io.Serializable;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface TopicApi {

    @POST("/topic/comment_add")
    Observable<CommentReplyResponse> topicArticle(@Body JsonRequestBody jsonRequestBody);

    @POST("/topic/praise")
    Observable<CommonResult> praise(@JsonField("type") int type, @JsonField("redirect") int redirect, @JsonField("param") String param);

    /**
     * Takes param, redirect and type in that order, unlike praise, which takes type first.
     */
    @POST("/topic/watch")
    Observable<CommonResult> watch(@JsonField("param") String param, @JsonField("redirect") int redirect, @JsonField("type") int type);

    @POST("/topic/detail")
    Observable<Topic> getTopicDetail(@JsonField("sn") String sn);

    @POST("/topic/video_list")
    Observable<VideoResponse> getTopicVideos(@JsonField("sn") String sn, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/topic/comment_list")
    Observable<CommentResponse> getTopicComments(@JsonField("sn") String sn, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/topic/comment_reply")
    Observable<CommentReplyResponse> commentReply(@JsonField("comment_id") String comment_id, @JsonField("content") String content);

    /**
     * Needs both the topic sn and the comment id, whereas ArticleApi.commentDelete sends only the
     * comment id.
     */
    @POST("/topic/comment_del")
    Observable<CommonResult> commentDelete(@JsonField("sn") String sn, @JsonField("comment_id") String comment_id);


    class VideoResponse extends CommonResult implements Serializable {
        /**
         * Read from the key videos, whereas the ArticleApi video list uses home.
         */
        public List<VideoDetail> videos;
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


}
