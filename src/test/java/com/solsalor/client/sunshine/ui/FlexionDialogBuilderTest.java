/*
 * Builds a dialog that has a header, an empty body and a footer. The skin gives the same color for
 * every name and an empty image for every name. The test passes when build() throws nothing, so
 * the builder must cope with an empty body and empty images.
 */
package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.graphics.Color;

import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.shared.sunshine.ui.Image;
import com.solsalor.shared.sunshine.ui.Skin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlexionDialogBuilderTest {

    @Test
    public void aDialogWithNothingInItsBodyBuilds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Skin skin = new Skin() {
            public int getColor(String name) {
                return Color.DKGRAY;
            }

            public Image getImage(String name) {
                return Image.EMPTY;
            }
        };
        // Sizing uses the activity's display metrics.
        ResolutionHandler rh = new ResolutionHandler(activity, activity.getResources().getDisplayMetrics());

        FlexionDialogBuilder.newBuilder(activity, skin, rh).header().body().footer().build();
    }
}
