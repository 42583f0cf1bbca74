package com.evnonix.family.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user's home town as province, city and district names.
 */
public class Address implements Serializable {
    public String province;
    public String city;
    public String district;

    /**
     * The non-empty names joined by spaces, or "" when none is set.
     */
    public String toLocationString() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the three names; returns false when they equal the current ones.
     */
    public boolean update(String province, String city, String district) {
        if (TextUtils.equals(this.province, province) && TextUtils.equals(this.city, city)
                && TextUtils.equals(this.district, district)) {
            return false;
        }
        this.province = province;
        this.city = city;
        this.district = district;
        return true;
    }
}
