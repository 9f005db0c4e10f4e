/*
 * Turns the screen's pixel size and orientation into dialog dimensions. The dialog takes a fixed
 * fraction of the screen width and height, chosen by orientation, and width and height convert a
 * percentage of that dialog box into pixels. Calling useMaxHeight switches the dialog height to a
 * larger fraction for the rest of the handler's life, while header and footer heights stay based
 * on the normal height.
 */
package com.solsalor.client.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ResolutionHandler {

	private static final int LOW_RESOLUTION_HEIGHT_THRESHOLD = 600;
	private static final double LOW_RESOLUTION_ADJUSTMENT_FACTOR = 1.3;

	private final DisplayMetrics displayMetrics;

	public static final float TEXT_SIZE_LARGE = 18;
	public static final float TEXT_SIZE_NORMAL = 15;
	public static final float TEXT_SIZE_SMALL = 12;
	public static final float BODY_HEIGHT = 60;
	public static final float HEADER_HEIGHT = 20;
	public static final float FOOTER_HEIGHT = 20;

	private static final double DIALOG_WIDTH_PORTRAIT = 0.82;
	private static final double DIALOG_HEIGHT_PORTRAIT = 0.4;
	private static final double DIALOG_MAX_HEIGHT_PORTRAIT = 0.8;

	private static final double DIALOG_WIDTH_LANDSCAPE = 0.48;
	private static final double DIALOG_HEIGHT_LANDSCAPE = 0.75;
	private static final double DIALOG_MAX_HEIGHT_LANDSCAPE = 0.85;

	private static final int FULL = 100;

	private final int orientation;

	private boolean useMaxHeight;

	public ResolutionHandler(Activity activity, DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
		// Orientation is read once here, so a handler built before a rotation keeps the old
		// orientation.
		orientation = activity.getResources().getConfiguration().orientation;
	}

	public int width(float percentage) {
		return getAmountOfPixelsFromPercentage(getDialogWidth(), percentage);
	}

	public int height(float percentage) {
		return getAmountOfPixelsFromPercentage(getDialogHeight(), percentage);
	}

	public int getDialogWidth() {
		// In landscape the width is the larger of 48% of the screen width and 75% of the screen
		// height; for example, 1280x720 gives max(614, 540) = 614 pixels.
		return isPortrait() ? (int) (displayMetrics.widthPixels * DIALOG_WIDTH_PORTRAIT)
					: Math.max((int) (displayMetrics.widthPixels * DIALOG_WIDTH_LANDSCAPE),
							(int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE));
	}

	public int getDialogHeight() {
		// With useMaxHeight, portrait uses 80% of the screen height and skips the low-resolution
		// adjustment, and landscape uses 85% instead of 75%.
		return isPortrait() ? (useMaxHeight ? (int) (displayMetrics.heightPixels * DIALOG_MAX_HEIGHT_PORTRAIT)
							: getAdjustedHeight())
					: (int) (displayMetrics.heightPixels * (useMaxHeight ? DIALOG_MAX_HEIGHT_LANDSCAPE
									: DIALOG_HEIGHT_LANDSCAPE));
	}

	private int getAdjustedHeight() {
		int dialogHeight = basicDialogHeightPortrait();
		// Screens under 600 pixels tall get a portrait dialog 1.3 times taller; for example, a
		// height of 500 gives 200 and then 260.
		if (displayMetrics.heightPixels < LOW_RESOLUTION_HEIGHT_THRESHOLD) {
			dialogHeight = (int) (dialogHeight * LOW_RESOLUTION_ADJUSTMENT_FACTOR);
		}
		return dialogHeight;
	}

	private int basicDialogHeightPortrait() {
		return (int) (displayMetrics.heightPixels * DIALOG_HEIGHT_PORTRAIT);
	}

	public int getHeaderHeight() {
		// Header and footer come from the normal dialog height even after useMaxHeight, so a
		// max-height dialog gives its extra pixels only to the body.
		return isPortrait() ? getAmountOfPixelsFromPercentage(getAdjustedHeight(), HEADER_HEIGHT)
					: getAmountOfPixelsFromPercentage((int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE),
							HEADER_HEIGHT);
	}

	public int getBodyHeight() {
		// The body is what remains. For a portrait screen 1000 pixels tall the dialog is 400, the
		// header and footer are 80 each, and the body is 240.
		return getDialogHeight() - getHeaderHeight() - getFooterHeight();
	}

	public int getFooterHeight() {
		return isPortrait() ? getAmountOfPixelsFromPercentage(getAdjustedHeight(), FOOTER_HEIGHT)
					: getAmountOfPixelsFromPercentage((int) (displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE),
							FOOTER_HEIGHT);
	}

	public boolean isPortrait() {
		return orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private int getAmountOfPixelsFromPercentage(int total, float percentage) {
		// The percentage is out of 100 and the result is truncated toward zero; for example, 614 *
		// 15 / 100 = 92.1 gives 92.
		return (int) ((total * percentage) / FULL);
	}

	public void useMaxHeight() {
		useMaxHeight = true;
	}
}
