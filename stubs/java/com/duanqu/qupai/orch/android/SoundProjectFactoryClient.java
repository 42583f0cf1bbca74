// Stand-in (stubs/) for the QuPai SDK's SoundProjectFactoryClient: supplies sound assets from the
// asset repository.
package com.duanqu.qupai.orch.android;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.orch.SoundProjectFactory;

public class SoundProjectFactoryClient implements SoundProjectFactory.Client {
    private final AssetRepository repository;

    public SoundProjectFactoryClient(AssetRepository repository) {
        this.repository = repository;
    }
}
