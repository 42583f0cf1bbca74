/*
 * Event data holding a source object of any type.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class PlayingEvent implements Serializable {
    public Object srcObj;

    public PlayingEvent(Object srcObj) {
        this.srcObj = srcObj;
    }
}
