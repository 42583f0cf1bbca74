// Stand-in (stubs/) for the QuPai SDK's AssetRepository: the bundled effect assets. The stand-in
// bundles a fixed set of filters; the id of a filter is its index, 0 being "no filter".
package com.duanqu.qupai.asset;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AssetRepository {
    private static final List<String> FILTERS = Collections.unmodifiableList(
            Arrays.asList("原片", "黑白", "怀旧", "清新", "暖阳", "胶片"));

    public List<String> getFilterNames() {
        return FILTERS;
    }
}
