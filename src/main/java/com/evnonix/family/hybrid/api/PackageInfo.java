/*
 * Serializable record of one resource package: id, download URL, version and MD5.
 */
package com.evnonix.family.hybrid.api;

import java.io.Serializable;

public class PackageInfo implements Serializable {
    public String packageId; // 包名, 唯一ID
    public String url;
    public String version;
    public String md5;
}
