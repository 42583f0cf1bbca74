// Stand-in (stubs/) for the QuPai SDK's VideoSessionClient: the session's options plus the asset
// repository and JSON support the pages share.
package com.duanqu.qupai.engine.session;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.json.JSONSupport;

public class VideoSessionClient {
    private final ProjectOptions projectOptions;
    private final VideoSessionCreateInfo createInfo;
    private final AssetRepository assetRepository = new AssetRepository();
    private final JSONSupport jsonSupport = new JSONSupport();

    public VideoSessionClient(ProjectOptions projectOptions, VideoSessionCreateInfo createInfo) {
        this.projectOptions = projectOptions;
        this.createInfo = createInfo;
    }

    public ProjectOptions getProjectOptions() {
        return projectOptions;
    }

    public VideoSessionCreateInfo getCreateInfo() {
        return createInfo;
    }

    public AssetRepository getAssetRepository() {
        return assetRepository;
    }

    public JSONSupport getJSONSupport() {
        return jsonSupport;
    }
}
