/*
 * Part of the platform server STAND-IN: writes the memory file that an app ships as its asset
 * "memory", with the project's own MemoryUtil and Encryptor, encrypted with the server key of the
 * app's package, as the platform's build would.
 */
package com.solsalor.stub;

import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.encryption.Encryptor;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.util.MemoryUtil;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryAsset {

    /**
     * Arguments: the file to write, the app's package name, the server URL and, optionally, the
     * consumer id and the channel id that the platform assigned to the app.
     */
    public static void main(String[] args) throws Exception {
        List<IMemorisable> values = new ArrayList<IMemorisable>();
        if (args.length > 3) {
            values.add(new StringValue(IId.STRING_VALUE_CONSUMER_ID, args[3]));
        }
        if (args.length > 4) {
            values.add(new IntegerValue(IId.INT_VALUE_CHANNEL_ID, Integer.valueOf(args[4])));
        }
        write(new File(args[0]), args[1], args[2], values.toArray(new IMemorisable[0]));
    }

    /**
     * Writes the memory file that points the SDK at the server, with the other values given.
     */
    public static void write(File file, String packageName, String serverUrl, IMemorisable... values) throws Exception {
        Map<Integer, Map<Integer, IMemorisable>> memory = new HashMap<Integer, Map<Integer, IMemorisable>>();
        MemoryUtil.set(memory, new StringValue(IId.STRING_VALUE_SERVER_URL, serverUrl));
        MemoryUtil.set(memory, new StringValue(IId.STRING_VALUE_IDENTIFY_SERVER_URL, serverUrl));
        for (IMemorisable value : values) {
            MemoryUtil.set(memory, value);
        }
        Encryptor encryptor = new Encryptor(new BouncyCastleProvider());
        byte[] bytes = encryptor.encrypt(encryptor.getServerKey(packageName), MemoryUtil.toByteArray(memory));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
