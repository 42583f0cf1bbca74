package com.evnonix.family.qupai.UiComponent;

import android.content.Context;

import com.duanqu.qupai.json.JSONSupport;

/**
 * The project component of the pages that start new projects (recording, import).
 */
public final class ProjectFactory extends ProjectComponent {
    public ProjectFactory(Context context, JSONSupport json) {
        super(context, json);
    }
}
