package com.evnonix.family.model;

import java.io.Serializable;

/**
 * Whether the cover picker still shows its hint.
 */
public class ThumbnailsTips implements Serializable {
    public boolean neesTipShow = true;
}
