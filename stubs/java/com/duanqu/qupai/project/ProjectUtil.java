// Stand-in (stubs/) for the QuPai SDK's ProjectUtil: loads a saved project file.
package com.duanqu.qupai.project;

import android.util.Log;

import com.duanqu.qupai.json.JSONSupport;

import java.io.File;
import java.io.IOException;

public final class ProjectUtil {
    private ProjectUtil() {
    }

    /** The project saved in file, or null when it cannot be read. */
    public static Project readProject(File file, JSONSupport json) {
        try {
            Project project = json.readValue(file, Project.class);
            project.setProjectDir(file.getParentFile(), file);
            return project;
        } catch (IOException e) {
            Log.w("ProjectUtil", "cannot read project " + file, e);
            return null;
        }
    }
}
