/*
 * A deprecated binary form of OBB download data: an identified flag and a set of OBB files. encode
 * writes the flag, then the file count, then each ObbFile's own encoding. decode reads the same
 * layout into a new HashSet.
 */
package com.solsalor.shared.obbdownloader;

import com.solsalor.shared.ITranscodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class ObbDownloaderSessionObject implements ITranscodable {
    private boolean identified;
    private Set<ObbFile> obbFiles;

    public ObbDownloaderSessionObject() {
        this(false, Collections.<ObbFile>emptySet());
    }

    public ObbDownloaderSessionObject(final boolean identified,
                                      final Set<ObbFile> obbFiles) {
        this.identified = identified;
        this.obbFiles = obbFiles;
    }

    @Override
    public void encode(final DataOutputStream stream) throws IOException {
        stream.writeBoolean(identified);
        stream.writeInt(obbFiles.size());
        for (ObbFile obb : obbFiles) {
            obb.encode(stream);
        }
    }

    @Override
    public void decode(final DataInputStream stream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        identified = stream.readBoolean();
        int size = stream.readInt();
        // A fresh HashSet replaces the current set, which for a default instance is the
        // unmodifiable empty set and could not accept additions. Equal decoded files collapse into
        // one entry.
        obbFiles = new HashSet<ObbFile>();
        for (int i = 0; i < size; i ++) {
            ObbFile obb = new ObbFile();
            obb.decode(stream);
            obbFiles.add(obb);
        }
    }

    public boolean isIdentified() {
        return identified;
    }

    public Set<ObbFile> getObbFiles() {
        return obbFiles;
    }
}
