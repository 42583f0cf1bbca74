/*
 * Event data with three counts: issues, praises and collects. The no-argument constructor leaves
 * all three at zero.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class UserHeaderViewEvent implements Serializable {

    public int issueCount;
    public int praiseCount;
    public int collectCount;

    public UserHeaderViewEvent(int issueCount, int praiseCount, int collectCount) {
        this.issueCount = issueCount;
        this.praiseCount = praiseCount;
        this.collectCount = collectCount;
    }

    public UserHeaderViewEvent() {

    }

}
