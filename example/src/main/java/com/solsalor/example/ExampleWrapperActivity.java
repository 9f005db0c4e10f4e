package com.solsalor.example;

import com.solsalor.client.sunshine.WrapperActivity;

/**
 * The example app's launcher: the SDK's wrapper, which starts GameActivity when its flows end.
 */
public class ExampleWrapperActivity extends WrapperActivity {

    @Override
    protected String getWrappeActivityClassName() {
        return GameActivity.class.getName();
    }
}
