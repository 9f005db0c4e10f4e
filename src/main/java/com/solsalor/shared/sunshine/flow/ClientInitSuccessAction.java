package com.solsalor.shared.sunshine.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;
import com.solsalor.shared.flow.TranscodableHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's answer to ClientInitAction: the properties of each client module, by module id, and
 * the skin: its md5, its colours by name and the md5 of each image by name (the image files come
 * with PersistFileAction under the image's name). Without module properties only the skin is
 * updated, as in the answer to LocalizationAction.
 */
public class ClientInitSuccessAction extends BaseAction {

    public Map<String, TranscodableHashMap> moduleProperties = new HashMap<String, TranscodableHashMap>();
    public String skinMd5 = "";
    public TranscodableHashMap skinColors = new TranscodableHashMap();
    public TranscodableHashMap imageInfo = new TranscodableHashMap();

    @Override
    public Integer getId() {
        return IId.ACTION_CLIENT_INIT_SUCCESS;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_83;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        ClientInitAction.encodeModuleMaps(out, moduleProperties);
        out.writeUTF(skinMd5);
        skinColors.encode(out);
        imageInfo.encode(out);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        moduleProperties = ClientInitAction.decodeModuleMaps(in);
        skinMd5 = in.readUTF();
        skinColors = new TranscodableHashMap();
        skinColors.decode(in);
        imageInfo = new TranscodableHashMap();
        imageInfo.decode(in);
    }
}
