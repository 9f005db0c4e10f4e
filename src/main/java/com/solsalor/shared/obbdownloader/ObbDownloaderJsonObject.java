/*
 * A holder with final fields for whether the app was identified, its APK version and its OBB
 * files. It is built once through the constructor and read through getters, and it stores the set
 * reference it was given. The default instance is unidentified, has version 0 and holds an empty
 * set.
 */
package com.solsalor.shared.obbdownloader;

import java.util.Collections;
import java.util.Set;

public class ObbDownloaderJsonObject {
    private final boolean identified;
    private final int apkVersion;
    private final Set<ObbFile> obbFiles;


    public ObbDownloaderJsonObject() {
        this(false, 0, Collections.<ObbFile>emptySet());
    }

    public ObbDownloaderJsonObject(final boolean identified,
                                   final int apkVersion,
                                   final Set<ObbFile> obbFiles) {
        this.identified = identified;
        this.apkVersion = apkVersion;
        this.obbFiles = obbFiles;
    }

    public boolean isIdentified() {
        return identified;
    }

    public int getApkVersion() {
        return apkVersion;
    }

    public Set<ObbFile> getObbFiles() {
        return obbFiles;
    }
}
