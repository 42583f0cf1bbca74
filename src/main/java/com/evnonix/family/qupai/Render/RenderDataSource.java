/*
 * Looks up a filter's name for the scene factory by its position in the asset repository's list of
 * filter names.
 */
package com.evnonix.family.qupai.Render;

import android.content.Context;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.stage.SceneFactory;

import java.util.List;

/**
 * Supplies the render's assets from the session's asset repository.
 */
public final class RenderDataSource implements SceneFactory.Client {
    private final AssetRepository repository;

    public RenderDataSource(Context context, AssetRepository repository, JSONSupport json) {
        this.repository = repository;
    }

    @Override
    public String getFilterName(int filterId) {
        List<String> names = repository.getFilterNames();
        // Only ids from 1 up to one less than the list size give a name; for example, with three
        // names only ids 1 and 2 do, and 0 gives null.
        return filterId > 0 && filterId < names.size() ? names.get(filterId) : null;
    }
}
