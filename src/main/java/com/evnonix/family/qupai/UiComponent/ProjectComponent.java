package com.evnonix.family.qupai.UiComponent;

import android.content.Context;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.project.ProjectConnection;

import java.io.File;
import java.util.UUID;

/**
 * Where the app keeps video projects (one directory each under files/qupai/projects) and the JSON
 * support they are saved with.
 */
public class ProjectComponent implements ProjectConnection.Client {
    private final Context context;
    private final JSONSupport json;

    public ProjectComponent(Context context, JSONSupport json) {
        this.context = context.getApplicationContext();
        this.json = json;
    }

    @Override
    public File newProjectDir() {
        return new File(context.getFilesDir(), "qupai/projects/" + UUID.randomUUID().toString().replace("-", ""));
    }

    @Override
    public JSONSupport getJSONSupport() {
        return json;
    }
}
