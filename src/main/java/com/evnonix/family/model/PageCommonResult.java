package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A CommonResult for paged lists; subclasses add the list itself.
 */
public class PageCommonResult extends CommonResult implements Serializable {
    public PageResult page;
}
