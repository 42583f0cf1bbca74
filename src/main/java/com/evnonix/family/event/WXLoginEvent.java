/*
 * Event data carrying a single code string.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class WXLoginEvent  implements Serializable{

    public String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }
}
