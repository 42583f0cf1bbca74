package com.evnonix.family.account;

import com.evnonix.family.model.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's profile and counters, and for another user the viewer's follow state (0 = not
 * following). sex is 1 male, 2 female, 0 unset; isBind* are 1 when that sign-in is bound.
 */
public class UserDetail implements Serializable {
    @SerializedName("user_id")
    public String id;
    public String name;
    public String avatar;
    public String title;
    public String desc;
    public String brief;
    public int sex;
    public String mobile;
    public Address address = new Address();
    @SerializedName("is_bind_mobile")
    public int isBindMobile;
    @SerializedName("is_bind_wechat")
    public int isBindWechat;
    @SerializedName("is_bind_weibo")
    public int isBindWeibo;
    @SerializedName("fan_count")
    public int fanCount;
    @SerializedName("follow_count")
    public int followCount;
    @SerializedName("follow_status")
    public int followStatus;
    @SerializedName("readable_follow_status")
    public String readableFollowStatus;
    @SerializedName("play_count")
    public int playCount;
    @SerializedName("useful_count")
    public int usefulCount;
    @SerializedName("video_count")
    public int videoCount;
    @SerializedName("h5_ticket")
    public String h5Ticket;
    @SerializedName("update_user_info")
    public UpdateUserInfo updateUserInfo = new UpdateUserInfo();

    public String getSexString() {
        switch (sex) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未填写";
        }
    }

    /**
     * The prompt shown when a new user must pick a name: whether it may be skipped, and its text.
     */
    public static class UpdateUserInfo implements Serializable {
        public boolean skip;
        public String content;
    }
}
