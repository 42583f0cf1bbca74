/*
 * Event data holding only an sn string, assigned after construction.
 */
package com.evnonix.family.event;

import java.io.Serializable;

public class DeleteVideoEvent implements Serializable {
    public String sn;
}
