/*
 * Declares the notice service. It provides a counter summary, fetched with a body built by the
 * caller, and four paged lists: notices, new comments, new fans and mentions. Each list reply
 * extends PageCommonResult and holds its items under its own key. NoticeResponse can compare its
 * counters with another snapshot through isMessageSame, so two fetched summaries can be checked
 * for any change.
 */
package com.evnonix.family.api;

import com.google.gson.annotations.SerializedName;
import com.evnonix.family.http.JsonRequestBody;
import com.evnonix.family.model.Author;
import com.evnonix.family.model.CommonResult;
import com.evnonix.family.model.PageCommonResult;
import com.evnonix.family.model.Topic;

import java.io.Serializable;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public interface NoticeApi {

    @POST("/notice/action")
    Observable<NoticeResponse> getNotice(@Body JsonRequestBody jsonRequestBody);

    @POST("/notice/notices")
    Observable<NoticeListResponse> getNoticeList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/notice/comments")
    Observable<CommentListResponse> getNewCommentList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/notice/fans")
    Observable<NewFanListResponse> getNewFanList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    @POST("/notice/at_me")
    Observable<AtMeListResponse> getAtMeList(@JsonField("page_index") int page_index, @JsonField("page_size") int page_size);

    class NoticeResponse extends CommonResult implements Serializable {
        @SerializedName("new_msg")
        public int newMsg;
        @SerializedName("issue_count")
        public int issueCount;
        @SerializedName("collect_count")
        public int collectCount;
        @SerializedName("new_useful_count")
        public int newUsefulCount;
        @SerializedName("new_fan_count")
        public int newFanCount;
        @SerializedName("new_at_me_count")
        public int newAtMeCount;
        @SerializedName("new_comment_count")
        public int newCommentCount;
        @SerializedName("praise_count")
        public int praiseCount;

        /**
         * Compares all eight counter fields and nothing else, so differences in the inherited
         * CommonResult fields are ignored. Passing null throws a NullPointerException when the
         * first field is read. For example, two snapshots that differ only in newFanCount, 3
         * against 4, give false.
         */
        public boolean isMessageSame(NoticeResponse notice) {
            return newMsg == notice.newMsg && issueCount == notice.issueCount && praiseCount == notice.praiseCount && collectCount == notice.collectCount
                    && newUsefulCount == notice.newUsefulCount && newFanCount == notice.newFanCount && newCommentCount == notice.newCommentCount
                    && newAtMeCount == notice.newAtMeCount;
        }

    }

    class Project implements Serializable {
        public String link;
        public String sn;
    }

    class NoticeListResponse extends PageCommonResult implements Serializable {
        public List<NoticeItem> notices;
    }

    class NewFanListResponse extends PageCommonResult implements Serializable {
        public List<NewFan> fans;
    }

    class CommentListResponse extends PageCommonResult implements Serializable {
        public List<CommentItem> comments;
    }

    class AtMeListResponse extends PageCommonResult implements Serializable {
        /**
         * Items arrive under the JSON key list, while the other list replies use notices, fans or
         * comments.
         */
        public List<AtMeItem> list;
    }

    /**
     * A notice may point at a topic, a video or a guide; any of them can be absent from the reply
     * and left null.
     */
    class NoticeItem implements Serializable {
        public String content;
        public long time;
        public Topic topic;
        public VideoItem video;
        public Guide guide;
    }

    class CommentItem extends NoticeItem implements Serializable {
        public String comment;
        public String src_comment;
        public int type;
        public Author user;
    }

    class Guide implements Serializable {
        public String url;
        public String text;
    }

    class NewFan implements Serializable {
        public long time;
        public Author user;
    }

    class AtMeItem implements Serializable {
        /**
         * Starts as an empty string, so an item read without a content key does not hold null.
         */
        public String content = "";
        /**
         * Unlike the other time fields in this service, this one is an int.
         */
        public int time;
        public Topic topic;
        public Author user;
    }

    class VideoItem implements Serializable {
        public String sn;
        public String face_url;
    }
}
