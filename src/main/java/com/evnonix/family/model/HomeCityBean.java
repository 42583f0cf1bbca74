package com.evnonix.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the home-town picker with its districts.
 */
public class HomeCityBean implements Serializable {
    public String name;
    public List<HomeDistrictBean> districts;
}
