/*
 * Event data for a follow change that carries the same four values as FollowChangeEvent. Its
 * constructor likewise moves the followCount in AccountManager's UserDetail by one.
 */
package com.evnonix.family.event;

import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;

import java.io.Serializable;

public class RecommendFollowChangeEvent implements Serializable{

    public String userID;
    public int type;
    public String focusReadable;
    public int followStatus;

    public RecommendFollowChangeEvent(String userID, int type, String focusReadable, int followStatus) {
        this.userID = userID;
        this.type = type;
        this.focusReadable = focusReadable;
        this.followStatus = followStatus;
        AccountManager accountManager = AccountManager.getInstance();
        UserDetail userDetail = accountManager.getUserDetail();
        // Status 0 subtracts one and any other status adds one, so a count of 3 becomes 2 or 4.
        int followCount = followStatus == 0 ? -1 : 1;
        userDetail.followCount += +followCount;
    }
}
