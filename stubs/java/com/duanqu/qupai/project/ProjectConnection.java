// Stand-in (stubs/) for the QuPai SDK's ProjectConnection: the project a page works on, created in
// a directory the app's client supplies or set from a loaded one, and saved back to its file.
package com.duanqu.qupai.project;

import com.duanqu.qupai.json.JSONSupport;

import java.io.File;
import java.io.IOException;

public class ProjectConnection {

    /** Supplied by the app: where new projects live and how JSON is written. */
    public interface Client {
        File newProjectDir();

        JSONSupport getJSONSupport();
    }

    private static final String PROJECT_FILE = "project.json";
    private final Client client;
    private Project project;

    public ProjectConnection(Client client) {
        this.client = client;
    }

    /** A new, empty project in a new directory, saved at once. */
    public Project createNewProject() {
        File dir = client.newProjectDir();
        dir.mkdirs();
        Project created = new Project();
        created.setProjectDir(dir, new File(dir, PROJECT_FILE));
        project = created;
        saveProject(UIMode.RECORDER);
        return created;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public void saveProject(UIMode mode) {
        project.setUIMode(mode);
        try {
            client.getJSONSupport().writeValue(project.getProjectFile(), project);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save project " + project.getProjectFile(), e);
        }
    }
}
