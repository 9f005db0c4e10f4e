package com.solsalor.client.flow;

import com.solsalor.shared.IRegistry;
import com.solsalor.shared.flow.Registry;

/**
 * The client's registry. Registry's tables are static, so this shares them with
 * Registry.getInstance().
 */
public class ClientRegistry extends Registry {

    private static final ClientRegistry INSTANCE = new ClientRegistry();

    public static IRegistry getInstance() {
        return INSTANCE;
    }
}
