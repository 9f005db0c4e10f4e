package com.solsalor.client.core;

import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.stub.PlatformServer;

import org.robolectric.RuntimeEnvironment;

/**
 * A new client context for each test (its instance is process-wide) and the stand-in platform
 * server on loopback, with memory pointing the SDK at it.
 */
public final class ClientTestSupport {

    public static IClientContext newClientContext() {
        DefaultClientContext.INSTANCE = null;
        return DefaultClientContext.createInstance(RuntimeEnvironment.getApplication());
    }

    public static PlatformServer startServer(IClientContext clientContext) throws Exception {
        PlatformServer server = new PlatformServer();
        server.start();
        IMemory memory = clientContext.getMemory();
        memory.readIfNecessary();
        memory.set(new StringValue(IId.STRING_VALUE_SERVER_URL, server.getUrl()));
        memory.set(new StringValue(IId.STRING_VALUE_IDENTIFY_SERVER_URL, server.getUrl() + "identify?v=1"));
        return server;
    }
}
