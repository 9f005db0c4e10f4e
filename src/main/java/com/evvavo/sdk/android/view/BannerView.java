/*
 * Plain BaseBannerView subclass that adds nothing and passes both constructors' arguments to the
 * parent.
 */
package com.evvavo.sdk.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class BannerView extends BaseBannerView {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
