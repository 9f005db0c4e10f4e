/*
 * Decodes the close button image from the class path, scaled to the screen's density.
 */
package com.evvavo.sdk.android.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * The popup's close button image: close.png beside this class, a placeholder made for 320 dpi.
 */
public class CloseButtons {
    public static Bitmap load(int densityDpi) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory scales by target over source density: at 480 dpi, a 40 px image decodes 60
        // px wide.
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
        options.inTargetDensity = densityDpi;
        try (InputStream in = CloseButtons.class.getResourceAsStream("close.png")) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
