/*
 * Identifies itself as ACTION_PERSIST_MEMORY, 0x000A003B, from the first product version on; since
 * encode and decode do nothing, only its id and the context held by BaseAction describe it.
 */
package com.solsalor.shared.flow.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Tells the client to persist its memory. It carries no data.
 */
public class PersistMemoryAction extends BaseAction {

    @Override
    public Integer getId() {
        return IId.ACTION_PERSIST_MEMORY;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.FIRST;
    }

    @Override
    public void encode(DataOutputStream out) {
    }

    @Override
    public void decode(DataInputStream in) {
    }
}
