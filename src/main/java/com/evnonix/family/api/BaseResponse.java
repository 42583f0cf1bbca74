/*
 * Carries a numeric code and a message; fields absent from a reply stay 0 and null.
 */
package com.evnonix.family.api;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public int code;
    public String msg;
}
