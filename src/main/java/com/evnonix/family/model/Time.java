package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A saved moment in ms since the epoch; 0 until first set.
 */
public class Time implements Serializable {
    public long time;
}
