/*
 * Describes one OBB file by type, version, URL, size and file path, with binary encode and decode
 * and equality over all five fields. The file path is written and read only when
 * ProductVersion.CURRENT is at or above V_3_4_85. Because encode and decode test the same
 * constant, the writer and reader stay in step within one build.
 */
package com.solsalor.shared.obbdownloader;

import com.solsalor.shared.ITranscodable;
import com.solsalor.shared.ProductVersion;
import com.solsalor.util.Args;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObbFile implements ITranscodable {
    private String type;
    private String version;
    private String url;
    private long size;
    private String filepath;

    public ObbFile() {
        // Empty strings and size 0 give decode a starting instance to fill; filepath stays "" if
        // decode skips it.
        this("", "", "", 0, "");
    }

    public ObbFile(final String type,
                   final String version,
                   final String url,
                   final long size,
                   final String filepath) {
        Args.notNull(type, "type");
        Args.notNull(version, "version");
        Args.notNull(url, "url");
        Args.notNull(filepath, "filepath");

        this.type = type;
        this.version = version;
        this.url = url;
        this.size = size;
        this.filepath = filepath;
    }

    @Override
    public void encode(final DataOutputStream stream) throws IOException {
        stream.writeUTF(type);
        stream.writeUTF(version);
        stream.writeUTF(url);
        stream.writeLong(size);

        // Below V_3_4_85 the record ends after size. This check must match the one in decode, or
        // the next field read from the stream would be misaligned.
        if (ProductVersion.CURRENT.isEqualOrGreaterThan(ProductVersion.V_3_4_85)) {
            stream.writeUTF(filepath);
        }
    }

    @Override
    public void decode(final DataInputStream stream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        type = stream.readUTF();
        version = stream.readUTF();
        url = stream.readUTF();
        size = stream.readLong();

        // When this is skipped, filepath keeps the value it held before decode, such as the empty
        // string from the default constructor.
        if (ProductVersion.CURRENT.isEqualOrGreaterThan(ProductVersion.V_3_4_85)) {
            filepath = stream.readUTF();
        }
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getFilepath() {
        return filepath;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filepath == null) ? 0 : filepath.hashCode());
        // Folds the 64-bit size into an int by XOR of its high and low halves, as Long.hashCode
        // does; a size of 5, for example, contributes 5.
        result = prime * result + (int) (size ^ (size >>> 32));
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ObbFile other = (ObbFile) obj;
        // Each string field is compared null-safely, so two files with the same five values are
        // equal even if some of those values are null. The HashSets in
        // ObbDownloaderJsonObjectFactory and ObbDownloaderSessionObject use this to merge
        // duplicates.
        if (filepath == null) {
            if (other.filepath != null)
                return false;
        } else if (!filepath.equals(other.filepath))
            return false;
        if (size != other.size)
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ObbFile [type=" + type + ", version=" + version + ", url=" + url + ", size=" + size + ", filepath=" + filepath + "]";
    }

}
