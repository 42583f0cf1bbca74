// Stand-in (stubs/) for the Qiniu SDK's KeyGenerator: names the progress record of a file upload.
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);
}
