package com.evnonix.family.model;

import com.evnonix.family.common.cache.UserCache;

import java.io.Serializable;

/**
 * Set once the user has edited their brief or description.
 */
@UserCache(clearWhenLogout = true)
public class MyBrief implements Serializable {
    public boolean isChanged;
}
