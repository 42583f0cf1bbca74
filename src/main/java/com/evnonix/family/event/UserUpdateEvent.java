/*
 * Marker event that carries no data.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class UserUpdateEvent implements Serializable {

    public UserUpdateEvent(){

    }

}
