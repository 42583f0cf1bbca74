package com.evnonix.family.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored drafts of one user, newest first.
 */
public class DraftList implements Serializable {
    public List<Draft> drafts = new ArrayList<>();
}
