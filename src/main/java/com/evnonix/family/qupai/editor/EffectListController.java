/*
 * Shows the repository's filter names in a horizontal list whose row index serves as the filter
 * id, with the project's current id preselected. A click stores the index in the project. It then
 * rebuilds the scene, sound and filter contents through the editor and renderer and hands them to
 * the player, so the preview follows the choice.
 */
package com.evnonix.family.qupai.editor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.media.android.ProjectPlayerControl;
import com.duanqu.qupai.project.Project;
import com.evnonix.family.qupai.Render.VideoRenderer;

/**
 * The filter page of the editor: lists the filters of the asset repository; choosing one stores
 * it in the project and previews it.
 */
public final class EffectListController implements EditorController.Page, AssetListAdapter.OnItemClickListener {
    private final RecyclerView listView;
    private final Project project;
    private final EditorController editor;
    private final VideoRenderer renderer;
    private final ProjectPlayerControl player;

    public EffectListController(RecyclerView listView, Project project, AssetRepository repository,
                                EditorController editor, VideoRenderer renderer, ProjectPlayerControl player) {
        this.listView = listView;
        this.project = project;
        this.editor = editor;
        this.renderer = renderer;
        this.player = player;
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        AssetListAdapter adapter = new AssetListAdapter(repository.getFilterNames());
        adapter.setOnItemClickListener(this);
        // Row index equals filter id, so id 0 highlights row 0.
        adapter.setSelected(project.getFilterId());
        listView.setAdapter(adapter);
    }

    /** 0 when no filter is chosen. */
    public int getSelectedFilterId() {
        return project.getFilterId();
    }

    @Override
    public boolean onItemClick(AssetListAdapter adapter, int position) {
        // Must come before the content rebuild, since getFilterContent reads the id just stored.
        project.setFilterId(position);
        player.setContent(editor.getVideoContent(), editor.getSoundContent(), renderer.getFilterContent());
        // False lets the adapter highlight the clicked row.
        return false;
    }

    @Override
    public void setActive(boolean active) {
        // Called by EditorController.setActivePage, which activates only the page for the given
        // key.
        listView.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
