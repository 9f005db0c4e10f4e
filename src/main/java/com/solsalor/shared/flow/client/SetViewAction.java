/*
 * Places one view id into one view container and serves as the per-container step of the legacy
 * layout path, available from the first product version. It can be built from the two ids, or from
 * a parameter map with the same viewContainerId and viewId keys that SetScreenAction's legacy URL
 * writes. It can also be read from a stream as two ints in the order encode writes them.
 */
package com.solsalor.shared.flow.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class SetViewAction extends BaseAction {

    @Override
    public final Integer getId() {
        return IId.ACTION_SET_VIEW;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.FIRST;
    }

    public Integer viewContainerId;
    public Integer viewId;

    public SetViewAction() {
    }

    public SetViewAction(Integer viewContainerId, Integer viewId) {
        this.viewContainerId = viewContainerId;
        this.viewId = viewId;
    }

    /**
     * A missing key makes Integer.valueOf throw NumberFormatException.
     */
    public SetViewAction(Map<String, String> actionParameters) {
        viewContainerId = Integer.valueOf(actionParameters.get("viewContainerId"));
        viewId = Integer.valueOf(actionParameters.get("viewId"));
    }

    @Override
    public void encode(DataOutputStream stream) throws IOException {
        // Both fields are unboxed here, so both must be set before encoding.
        stream.writeInt(viewContainerId);
        stream.writeInt(viewId);
    }

    @Override
    public void decode(DataInputStream stream) throws IOException {
        viewContainerId = stream.readInt();
        viewId = stream.readInt();
    }
}
