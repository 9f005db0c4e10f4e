package com.solsalor.shared.sunshine.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sent when the wrapper starts: the init parameters of each client module, by module id. The
 * server answers with ClientInitSuccessAction.
 */
public class ClientInitAction extends ServerAction {

    public Map<String, TranscodableHashMap> moduleParams;

    /**
     * Null unless the product type sends it; encoded as an empty string then.
     */
    public String clientInitActionCountry;

    @Override
    public Integer getId() {
        return IId.ACTION_CLIENT_INIT;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_83;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        encodeModuleMaps(out, moduleParams);
        out.writeUTF(StringUtil.coerceToEmptyIfNull(clientInitActionCountry));
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        moduleParams = decodeModuleMaps(in);
        clientInitActionCountry = in.readUTF();
    }

    /**
     * The number of modules, then each module id and its map.
     */
    static void encodeModuleMaps(DataOutputStream out, Map<String, TranscodableHashMap> maps) throws IOException {
        out.writeInt(maps.size());
        for (Map.Entry<String, TranscodableHashMap> entry : maps.entrySet()) {
            out.writeUTF(entry.getKey());
            entry.getValue().encode(out);
        }
    }

    static Map<String, TranscodableHashMap> decodeModuleMaps(DataInputStream in) throws IOException {
        Map<String, TranscodableHashMap> maps = new HashMap<String, TranscodableHashMap>();
        for (int i = in.readInt(); i > 0; i--) {
            String moduleId = in.readUTF();
            TranscodableHashMap map = new TranscodableHashMap();
            map.decode(in);
            maps.put(moduleId, map);
        }
        return maps;
    }
}
