package com.evnonix.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the home-town picker with its cities.
 */
public class HomeProvinceBean implements Serializable {
    public String name;
    public List<HomeCityBean> cities;
}
