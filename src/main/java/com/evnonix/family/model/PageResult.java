package com.evnonix.family.model;

import java.io.Serializable;

/**
 * Paging state of a list reply; has_more is 1 while further pages exist.
 */
public class PageResult implements Serializable {
    public int has_more;
}
