package com.evnonix.family.model;

import java.io.Serializable;

/**
 * A video tag. Two categories are the same tag when their ids match.
 */
public class Category implements Serializable {
    public int id;
    public String name;

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
