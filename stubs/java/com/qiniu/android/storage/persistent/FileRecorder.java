// Stand-in (stubs/) for the Qiniu SDK's FileRecorder: the directory where upload progress records are kept.
package com.qiniu.android.storage.persistent;

import java.io.File;
import java.io.IOException;

public final class FileRecorder {
    public final File directory;

    /** Creates the directory; IOException when it is not there and cannot be made. */
    public FileRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
