package com.evnonix.family.qupai.editor;

import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.UIEditorPage;
import com.evnonix.family.qupai.Render.VideoRenderer;

import java.util.EnumMap;
import java.util.Map;

/**
 * The editor: the render contents of the project being edited, and its pages (one per tab), of
 * which one is active.
 */
public final class EditorController {

    /** A page of the editor. */
    public interface Page {
        void setActive(boolean active);
    }

    private final VideoRenderer renderer;
    private final Map<UIEditorPage, Page> pages = new EnumMap<>(UIEditorPage.class);

    public EditorController(VideoRenderer renderer, Project project) {
        this.renderer = renderer;
    }

    /** The project's scene, with the renderer's size, frame rate and length limit. */
    public String getVideoContent() {
        return renderer.buildSceneContent(renderer.createSceneOptions());
    }

    public String getSoundContent() {
        return renderer.buildSoundContent(renderer.createSoundOptions());
    }

    public void registerPage(UIEditorPage key, Page page) {
        pages.put(key, page);
    }

    public void setActivePage(UIEditorPage active) {
        for (Map.Entry<UIEditorPage, Page> entry : pages.entrySet()) {
            entry.getValue().setActive(entry.getKey() == active);
        }
    }
}
