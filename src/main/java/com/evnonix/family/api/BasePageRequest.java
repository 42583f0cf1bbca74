/*
 * Holds a page index and a page size for index-based paging; the constructor only stores both
 * values.
 */
package com.evnonix.family.api;

import java.io.Serializable;

public class BasePageRequest implements Serializable {
    public int page_index;
    public int page_size;

    public BasePageRequest(int page_index, int page_size) {
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
