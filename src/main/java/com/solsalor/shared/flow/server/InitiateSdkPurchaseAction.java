/*
 * Declares a server action identified by ACTION_INITIATE_SDK_PURCHASE_ACTION, supported from
 * product version 3.4.4 on, and marked as memory-aware, network-aware and a UI blocker. Its encode
 * and decode write and read nothing, so it carries no payload of its own. availableSdks and the
 * memory and network callbacks take no part in what is sent.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.INetworkAware;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InitiateSdkPurchaseAction extends ServerAction implements IMemoryAware, INetworkAware, IUIBlocker {

    public List<String> availableSdks = new ArrayList<String>();

    @Override
    public Integer getId() {
        return IId.ACTION_INITIATE_SDK_PURCHASE_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_4;
    }

    @Override
    public void acceptMemory(IMemory memory) {
    }

    @Override
    public NetworkState getNetworkState() {
        return null;
    }

    @Override
    public void setNetworkState(NetworkState networkState) {

    }

    @Override
    public void encode(DataOutputStream output) throws IOException {

    }

    @Override
    public void decode(DataInputStream input) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {

    }
}
