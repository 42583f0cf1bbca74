/*
 * Marker event that carries no data.
 */
package com.evnonix.family.event;

import java.io.Serializable;

//登录点赞
public class LoginForPraiseEvent implements Serializable {
    public LoginForPraiseEvent() {

    }
}
