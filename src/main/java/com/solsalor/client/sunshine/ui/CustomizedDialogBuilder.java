/*
 * Builds a full-screen view holding a centred, skin-styled dialog with an optional title, body
 * text and one button. newBuilder returns a single Steps object that implements all four step
 * interfaces, so the interfaces only fix the call order at compile time: header, optional title,
 * body, optional text, footer, optional button, then build. Colours and images are read from the
 * skin when the builder is created. The setters just record values, and build turns them into a
 * nested layout sized by the ResolutionHandler.
 */
package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.client.sunshine.ui.command.UICommand;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.shared.sunshine.ui.Image;
import com.solsalor.shared.sunshine.ui.Skin;

import java.io.ByteArrayInputStream;

/**
 * Step builder for a skinned dialog screen with a header title, body text and a single footer button.
 */
@Deprecated
public class CustomizedDialogBuilder  {

    /**
     * The skin is read at once, so a skin change after this call is not seen by the builder.
     */
    public static ConfigStep newBuilder(Activity activity, Skin masterSkin, ResolutionHandler rh) {
        return new Steps(activity, masterSkin, rh);
    }

    /**
     * One mutable object plays every step. Each step method returns this, and calling a setter
     * twice keeps the last value.
     */
    static class Steps implements ConfigStep, HeaderStep, BodyStep, FooterStep {

        private boolean noBackgroundImage;
        private String titleText;
        private int backgroundColor;
        private int titleTextColor;
        private int bodyTextColor;
        private int buttonTextColor;

        private Activity activity;
        private ResolutionHandler rh;
        private Skin masterSkin;

        private Drawable screenBackgroundDrawable;
        private Drawable dialogBackground;
        private Drawable buttonBackground;
        private String buttonText;
        private String bodyText;
        UICommand buttonCommand;

        Steps(Activity activity, Skin masterSkin, ResolutionHandler rh){
            this.activity = activity;
            this.masterSkin = masterSkin;
            this.rh = rh;
            // Used as the screen colour only when noScreenBackgroundImage was called.
            this.backgroundColor = masterSkin.getColor("colorProgressDialogScreenBackground");
            // Each of these is null when the skin has no such image, and build then leaves that
            // background unset.
            this.screenBackgroundDrawable = getDrawable("giftScreenBackground");
            this.dialogBackground = getDrawable("giftDialogBackground");
            this.buttonBackground = getDrawable("giftButtonBackground");

            this.titleTextColor = masterSkin.getColor("colorHeaderText");
            this.bodyTextColor = masterSkin.getColor("colorBodyText");
            this.buttonTextColor = masterSkin.getColor("colorPrimaryButtonText");
        }

        /**
         * Compares by reference with Image.EMPTY, so only that exact object counts as absent. Any
         * other image has its bytes decoded through a stream into a BitmapDrawable.
         */
        private BitmapDrawable getDrawable(String imageName) {
            return masterSkin.getImage(imageName) == Image.EMPTY ? null : new BitmapDrawable(new ByteArrayInputStream(masterSkin.getImage(imageName).getData()));
        }

        @Override
        public ConfigStep noScreenBackgroundImage() {
            // Only sets a flag. build then paints the screen with the skin colour and ignores the
            // screen background image, even if the skin has one.
            noBackgroundImage = true;
            return this;
        }

        @Override
        public HeaderStep header() {
            return this;
        }


        @Override
        public HeaderStep withTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        @Override
        public BodyStep body() {
            return this;
        }

        @Override
        public FooterStep footer() {
            return this;
        }

        @Override
        public BodyStep withText(String bodyText) {
            this.bodyText = bodyText;
            return this;
        }

        @Override
        public FooterStep withButton(String buttonText, UICommand buttonCommand) {
            this.buttonText = buttonText;
            this.buttonCommand = buttonCommand;
            return this;
        }

        @Override
        public View build() {
            RelativeLayout mainlayout = new RelativeLayout(activity);
            if (noBackgroundImage) {
                mainlayout.setBackgroundColor(backgroundColor);
            } else {
                // Without the flag and without a skin image, the screen gets no background of its
                // own.
                if (screenBackgroundDrawable != null) {
                    mainlayout.setBackgroundDrawable(screenBackgroundDrawable);
                }
            }

            RelativeLayout centralLayout = new RelativeLayout(activity);
            centralLayout.setBackgroundColor(Color.TRANSPARENT);

                  LinearLayout linearLayout = new LinearLayout(activity);
                  linearLayout.setOrientation(LinearLayout.VERTICAL);
                  if (dialogBackground != null) {
                    linearLayout.setBackgroundDrawable(dialogBackground);
                  }

                  RelativeLayout titleLayout = new RelativeLayout(activity);
                  titleLayout.setBackgroundColor(Color.TRANSPARENT);
                  // With no title the row stays empty but still takes its quarter of the height.
                  if (titleText != null) {
                  RelativeLayout.LayoutParams titledParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                  titledParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                  TextView titleLabel = new TextView(activity);
                      titleLabel.setPadding(0, rh.width(8.0f), 0, 0);
                      titleLabel.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
                      titleLabel.setText(titleText);
                      titleLabel.setTextColor(titleTextColor);
                      titleLayout.addView(titleLabel, titledParams);
                    }

                    // Height 0 with a weight makes row heights come from the weights. Title 0.25,
                    // body 0.5 and button 0.25 add up to 1, so a dialog 400 pixels high gives rows
                    // of 100, 200 and 100.
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        0, 0.25f);
                        linearLayout.addView(titleLayout, titleParams);

                        RelativeLayout bodyLayout = new RelativeLayout(activity);
                        if (bodyText != null) {
                          TextView bodyLabel = new TextView(activity);
                            bodyLabel.setText(bodyText);
                            bodyLabel.setGravity(Gravity.CENTER);
                            bodyLabel.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
                            bodyLabel.setTextColor(bodyTextColor);

                      RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                      // The label fills the padded body row and centres its text both ways.
                      bodyLayout.addView(bodyLabel, bodyParams);
                      }
                    
                    bodyLayout.setGravity(Gravity.CENTER);
                    bodyLayout.setPadding(rh.width(8.0f), rh.width(3.0f), rh.width(8.0f), rh.width(3.0f));
                      LinearLayout.LayoutParams bodyPageParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        0, 0.5f);
                      linearLayout.addView(bodyLayout, bodyPageParams);

                      LinearLayout buttonLayout = new LinearLayout(activity);
                      buttonLayout.setBackgroundColor(Color.TRANSPARENT);
                      buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                      // Bottom-centre gravity keeps the button at the foot of its row, centred
                      // horizontally.
                      buttonLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                      buttonLayout.setPadding(rh.width(8.0f), rh.width(1.0f), rh.width(8.0f), rh.width(3.0f));

                      if (buttonText != null) {
                    Button okbutton = new Button(activity);
                      if (buttonBackground != null) {
                      okbutton.setBackgroundDrawable(buttonBackground);
                    }
                    okbutton.setTextColor(buttonTextColor);
                    okbutton.setText(buttonText);
                    okbutton.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
                      okbutton.setPadding(rh.width(1.0f), rh.width(1.0f), rh.width(1.0f), rh.width(1.0f));
                      // The listener reads the buttonCommand field at click time, so a later
                      // withButton call changes what an already built button runs. withButton
                      // needs a non-null command for the click to work.
                      okbutton.setOnClickListener(new View.OnClickListener() {

                          public void onClick(View v) {
                              buttonCommand.execute();
                          }
                      });
                      // Weight 0 keeps the button at its wrapped size instead of stretching across
                      // the row.
                      LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.WRAP_CONTENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                      buttonLayout.addView(okbutton, okButtonParams);
                    }
                    LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.FILL_PARENT,
                          0, 0.25f);
                    linearLayout.addView(buttonLayout, buttonlayoutParams);
                    // The dialog's outer size comes from the handler, and the row weights split
                    // its height.
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                              rh.getDialogWidth(),
                              rh.getDialogHeight()
                    );
                    linearParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    centralLayout.addView(linearLayout,linearParams);

                    // The wrapper is rh.width(11.0f) larger than the dialog in each dimension and
                    // centres it, so that margin is split in half on each side.
                    RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                        rh.getDialogWidth()+rh.width(11.0f),
                        rh.getDialogHeight()+rh.width(11.0f)
                    );
                    dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mainlayout.addView(centralLayout,dialogParams);
            return mainlayout;
        }
    }


    /**
     * First step: optionally drop the screen background image, then move to the header.
     */
    public interface ConfigStep {

        HeaderStep header();

        ConfigStep noScreenBackgroundImage();
    }

    /**
     * The title is optional, but body() must still be called to move on.
     */
    public interface HeaderStep {

        HeaderStep withTitle(String text);

        BodyStep body();
    }

    public interface BodyStep {

        BodyStep withText(String text);

        FooterStep footer();
    }

    /**
     * build is reachable only through footer(), which in turn follows body().
     */
    public interface FooterStep {

        FooterStep withButton(String text, UICommand cmd);

        View build();
    }


}
