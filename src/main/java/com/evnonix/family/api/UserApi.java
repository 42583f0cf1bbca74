/*
 * Declares the user service. It covers requesting a mobile code; logging in by mobile code, WeChat
 * code or Weibo token; binding accounts; editing profile fields; identity certification; and
 * reading detail, topic, video, article, fan, follow, comment and message lists. Several paged
 * lists reuse ArticleApi's FollowVideoResponse and ArticleResponse rather than defining their own.
 * Profile edits all post to /user/updateinfo, each sending only the one field it changes.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.model.Address;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.PageCommonResult;
import com.evnonix.family.model.PageResult;
import com.evnonix.family.model.Topic;
import com.evnonix.family.model.UserComment;
import com.evnonix.family.model.VideoDetail;

import java.io.Serializable;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface UserApi {
    @POST("/user/seccode")
    Observable<MobileAuthCodeResult> getMobileAuthCode(@JsonField("mobile") String mobile, @JsonField("type") int type);

    /**
     * All three login calls return a UserInfo, so the result is handled the same way whichever
     * method was used.
     */
    @POST("/user/login")
    Observable<UserInfo> login(@JsonField("mobile") String mobile, @JsonField("code") String code);

    /**
     * type and param identify what is being bound, and code is sent alongside them.
     */
    @POST("/user/bind")
    Observable<BindResult> bind(@JsonField("type") int type, @JsonField("param") String param, @JsonField("code") String code);

    @POST("/wechat/login")
    Observable<UserInfo> wxLogin(@JsonField("code") String code);

    @POST("/weibo/login")
    Observable<UserInfo> wbLogin(@JsonField("uid") String uid, @JsonField("access_token") String access_token);

    /**
     * Each of the following updates shares this path and sends only its own field, so changing
     * several fields takes one call per field.
     */
    @POST("/user/updateinfo")
    Observable<Void> updateUserName(@JsonField("name") String name);

    @POST("/user/updateinfo")
    Observable<Void> updateUserTitle(@JsonField("title") String title);

    @POST("/user/updateinfo")
    Observable<Void> updateUserDesc(@JsonField("desc") String desc);

    @POST("/user/updateinfo")
    Observable<Void> updateUserSex(@JsonField("sex") int sex);

    @POST("/user/updateinfo")
    Observable<Void> updateUserAvatar(@JsonField("avatar") String avatar);

    @POST("/user/updateinfo")
    Observable<Void> updateUserBrief(@JsonField("brief") String brief);

    /**
     * Sends a whole Address object as the value of a single field rather than a string.
     */
    @POST("/user/updateinfo")
    Observable<Void> address(@JsonField("address") Address address);

    @POST("/user/certificate")
    Observable<Void> certificate(@JsonField("name") String name, @JsonField("idcard") String idcard);

    @POST("/user/detail")
    Observable<UserDetail> getUserDetail();

    /**
     * Takes a user_id, while getArticleList and getCollectList send only paging values.
     */
    @POST("/user/watch_topic_list")
    Observable<TopicResponse> geWatchList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/participant_topic_list")
    Observable<VideosResponse> geParticipantList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/useful_video_list")
    Observable<ArticleApi.FollowVideoResponse> getUsefulVideoList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/article_list")
    Observable<ArticleApi.ArticleResponse> getArticleList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/collect_article_list")
    Observable<ArticleApi.ArticleResponse> getCollectList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/video_list")
    Observable<ArticleApi.FollowVideoResponse> getVideoList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/fan_list")
    Observable<UserListResponse> getUserFanList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/follow_list")
    Observable<UserListResponse> getUserFollowList(@JsonField("user_id") String user_id, @JsonField("page_index") int page_index, @JsonField("page_size") int page_size);


    /**
     * Returns the same UserDetail shape as getUserDetail, but for the user named by user_id.
     */
    @POST("/user/other_detail")
    Observable<UserDetail> getOtherDetail(@JsonField("user_id") String user_id);

    @POST("/user/comment_list")
    Observable<UserCommentListResponse> getUserCommentList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/user/msg")
    Observable<MessageListResponse> getMessageList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);


    /**
     * Adds a message and the bound flag, read from is_bind, to the inherited CommonResult fields.
     */
    class BindResult extends CommonResult implements Serializable {
        public String message;
        @SerializedName("is_bind")
        public boolean isBind;
    }

    /**
     * Does not extend CommonResult, so only msgs and page are read.
     */
    class MessageListResponse implements Serializable {
        public List<Message> msgs;
        public PageResult page;
    }

    /**
     * The create_time key is read into time. The user here is the small User type, holding only an
     * id and a name, not an Author.
     */
    class Message implements Serializable {

        public int type;
        public int status;
        public String type_readable;
        public String content;
        public String link;
        @SerializedName("create_time")
        public long time;
        public User user;
        public String sn;
    }

    class User implements Serializable {
        /**
         * user_id is a long here, while the API methods pass user ids as strings.
         */
        public long user_id;
        public String name;
    }

    class VideosResponse extends PageCommonResult implements Serializable {
        public List<VideoDetail> list;
    }

    class UserListResponse extends PageCommonResult implements Serializable {
        /**
         * Users are read from the JSON key list into this field.
         */
        @SerializedName("list")
        public List<Author> users;
    }

    class UserVideoResponse extends CommonResult implements Serializable {
        public PageResult page;
        /**
         * The videos are read from the JSON key articles.
         */
        @SerializedName("articles")
        public List<VideoDetail> videos;
    }

    /**
     * Does not extend CommonResult; comments come from the list key.
     */
    class UserCommentListResponse implements Serializable {
        public PageResult page;
        @SerializedName("list")
        public List<UserComment> comments;
    }

    class TopicResponse extends PageCommonResult implements Serializable {
        public List<Topic> list;
    }

    /**
     * Holds only msg and does not extend CommonResult.
     */
    class MobileAuthCodeResult implements Serializable {
        public String msg;
    }
}
