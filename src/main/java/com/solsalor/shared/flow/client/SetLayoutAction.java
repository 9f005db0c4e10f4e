/*
 * Carries one layout id, such as IId.LAYOUT_SINGLE, as a four-byte int under the action id
 * ACTION_SET_LAYOUT, supported from the first product version.
 */
package com.solsalor.shared.flow.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Selects the layout of the screen.
 */
public class SetLayoutAction extends BaseAction {

    public Integer layoutId;

    /**
     * Leaves layoutId null until decode fills it.
     */
    public SetLayoutAction() {
    }

    public SetLayoutAction(Integer layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public Integer getId() {
        return IId.ACTION_SET_LAYOUT;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.FIRST;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        // Unboxing a null layoutId here throws NullPointerException, so it must be set before
        // encoding.
        out.writeInt(layoutId);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        layoutId = in.readInt();
    }
}
