/*
 * A time-limited server action carrying an app version code and a package name, written and read
 * as an int followed by a UTF string. The no-argument constructor uses 0 and an empty string, so
 * an instance exists before decode fills it.
 */
package com.solsalor.shared.obbdownloader;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.client.TimeLimitedServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObbDownloaderJsonAction extends TimeLimitedServerAction {

    private int versionCode;
    private String packageName;

    public ObbDownloaderJsonAction() {
        // An empty string rather than null keeps encode from failing on packageName when no setter
        // runs.
        this(0, "");
    }

    public ObbDownloaderJsonAction(final int versionCode,
                                   final String packageName) {
        this.versionCode = versionCode;
        this.packageName = packageName;
    }

    @Override
    public Integer getId() {
        return IId.ACTION_OBB_DOWNLOADER_JSON;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_85;
    }

    @Override
    public void encode(final DataOutputStream stream) throws IOException {
        // versionCode comes first and packageName second, matching decode. Setting packageName to
        // null makes writeUTF throw NullPointerException.
        stream.writeInt(versionCode);
        stream.writeUTF(packageName);
    }

    @Override
    public void decode(final DataInputStream stream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        versionCode = stream.readInt();
        packageName = stream.readUTF();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

}
