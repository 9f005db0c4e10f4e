package com.solsalor.shared.flow.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tells the client to save a file that the server sends into its private storage.
 */
public class PersistFileAction extends BaseAction {

    public String fileName;
    public byte[] data;

    @Override
    public Integer getId() {
        return IId.ACTION_PERSIST_FILE;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.FIRST;
    }

    /**
     * The file name, then the length of the data and its bytes.
     */
    @Override
    public void encode(DataOutputStream out) throws IOException {
        out.writeUTF(fileName);
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        fileName = in.readUTF();
        data = new byte[in.readInt()];
        in.readFully(data);
    }
}
