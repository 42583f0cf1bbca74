package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A district of the home-town picker.
 */
public class HomeDistrictBean implements Serializable {
    public String name;
}
