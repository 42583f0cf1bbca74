/*
 * Holds a paging request made of a long page_from value and a page size; the constructor only
 * stores both.
 */
package com.evnonix.family.api;

import java.io.Serializable;

public class BaseLastIdPageRequest implements Serializable {

    public long page_from;
    public int page_size;

    public BaseLastIdPageRequest(long page_from, int page_size) {
        this.page_from = page_from;
        this.page_size = page_size;
    }
}
