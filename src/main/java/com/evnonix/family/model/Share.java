package com.evnonix.family.model;

import java.io.Serializable;

/**
 * What a share card shows: title, summary text, target link and logo image URL.
 */
public class Share implements Serializable {
    public String title;
    public String summary;
    public String link;
    public String logo;
}
