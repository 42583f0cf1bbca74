// Stand-in (stubs/) for the QuPai SDK's StageHost: the host the stage, player and render tasks
// run in, with its bitmap resolvers.
package com.duanqu.qupai.stage.android;

import java.util.ArrayList;
import java.util.List;

public class StageHost {
    final List<BitmapLoader> resolvers;

    StageHost(List<BitmapLoader> resolvers) {
        this.resolvers = resolvers;
    }

    public static class Builder {
        private final List<BitmapLoader> resolvers = new ArrayList<>();

        public Builder addBitmapResolver(BitmapLoader loader) {
            resolvers.add(loader);
            return this;
        }

        public StageHost get() {
            return new StageHost(resolvers);
        }
    }
}
