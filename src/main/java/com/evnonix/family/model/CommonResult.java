package com.evnonix.family.model;

import java.io.Serializable;

/**
 * Envelope fields that replies may carry next to their data; code 0 means success.
 */
public class CommonResult implements Serializable {
    public int code;
    public String msg;
}
