package com.evvavo.sdk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group that a banner is shown in.
 */
public class BaseBannerView extends FrameLayout {
    public enum BannerSize {
        BANNER_SIZE_320x50, BANNER_SIZE_728x90
    }

    public BaseBannerView(Context context) {
        super(context);
    }

    public BaseBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The wide banner where the screen holds it, else the standard one.
     */
    public BannerSize getBannerSize() {
        return getResources().getConfiguration().screenWidthDp >= 728 ? BannerSize.BANNER_SIZE_728x90
                : BannerSize.BANNER_SIZE_320x50;
    }

    /**
     * Removes the banner shown before.
     */
    public void clear() {
        removeAllViews();
    }
}
