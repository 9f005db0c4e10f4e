package com.solsalor.shared.sunshine.interstitial;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.server.BaseIdentifyAction;

/**
 * Identifies the device to the server from an interstitial, with the fields of every identify
 * action.
 */
public class InterstitialIdentifyAction extends BaseIdentifyAction {

    @Override
    public Integer getId() {
        return IId.ACTION_INTERSTITIAL_IDENTIFY;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_83;
    }
}
