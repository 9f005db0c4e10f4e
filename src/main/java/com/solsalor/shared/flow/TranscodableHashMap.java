/*
 * A String-to-String HashMap that writes itself to a data stream as an entry count followed by UTF
 * key and value pairs, and reads the same layout back.
 */
package com.solsalor.shared.flow;

import com.solsalor.shared.ITranscodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TranscodableHashMap extends HashMap<String, String> implements ITranscodable {

    public static TranscodableHashMap EMPTY = new TranscodableHashMap(Collections.emptyMap());

    public TranscodableHashMap() {
    }

    public TranscodableHashMap(Map<String, String> map) {
        super(map);        
    }

    public TranscodableHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        int noOfParams = this.size();
        dos.writeInt(noOfParams);
        
        if(noOfParams > 0) {
            for(String key : this.keySet()) {
                dos.writeUTF(key);
                
                String value = this.get(key);
                // A null value aborts encoding after earlier pairs and this key were already
                // written, which leaves a partial stream.
                if(value == null)
                    throw new IllegalArgumentException(this.getClass().getSimpleName() + " '" + key + "' has been set with NULL value. This cannot be encoded!");
                dos.writeUTF(value);
            }
        }
    }

    @Override
    public void decode(DataInputStream dis) throws IOException {
        int noOfParams = dis.readInt();
        // Read entries are added to whatever the map already holds, because decode does not clear
        // it first, and a repeated key keeps the last value read.
        while(noOfParams-- > 0) {
            String key = dis.readUTF();
            String value = dis.readUTF();
            this.put(key, value);
        }
    }
}
