package com.evnonix.family.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in account: the login reply's user id and ticket (sent as Server-Token), plus the
 * mobile number and profile the app attaches after login.
 */
public class UserInfo implements Serializable {
    @SerializedName("user_id")
    public String id;
    public String ticket;
    public String mobile;
    public UserDetail userDetail;
}
