package com.solsalor.client.sunshine.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalor.client.sunshine.ui.command.UICommand;
import com.solsalor.client.sunshine.ui.menu.MenuItem;
import com.solsalor.client.sunshine.ui.menu.MenuItemProvider;
import com.solsalor.client.ui.ResolutionHandler;
import com.solsalor.shared.sunshine.ui.Image;
import com.solsalor.shared.sunshine.ui.Skin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a dialog.
 * <p>
 * Builing a dialog is done in steps:
 * <ol>
 * <li>Config step - {@link ConfigStep}
 * <li>Header step - {@link HeaderStep}
 * <li>Body step - {@link BodyStep}
 * <li>Footer Step - {@link FooterStep}
 * </ol>
 * The first step call to builder {@link FlexionDialogBuilder#newBuilder(Activity, Skin, ResolutionHandler)}
 * will hold all configuration of the dialog. Every methed call in this step can be a part of an enxt step,
 * but it is not necessary. The dialog always has a header; if nothing is configured for it, an empty header is used.
 * Every next part may configure 0 or more components.
 * </p>
 * <p>
 * <h2>Example for use:</h2>
 * <code>
 * <pre>
 *  FlexionDialogBuilder
 *		.newBuilder(this, skin, rh)
 *		.withCloseIcon(someAction)
 *		.maximizeDialog()
 *			
 *		.header()
 *			.withRightText("YES")
 *			.withBurger(menuItemProvider)
 *			.withTitle(drawable)
 *			
 *		.body()
 *			.scrollable()
 *			.withText("Hello")
 *			.withView(someView)
 *			
 *		.footer()
 *			.withRightButton(cancelLabel, cancelAction)
 *			.withLeftButton(restoreLabel, restoreAction)
 *			.build();
 * </pre>
 * </code>
 * @see ConfigStep
 */
public class FlexionDialogBuilder {
	
	/**
	 * Creates a new builder instance. The arguments and there order are a must.
	 * @param activity activity hosting the dialog
	 * @param masterSkin SKIN assets
	 * @param rh responsible for sreen resolution and densities
	 * @return starting step of builder
	 */
	public static ConfigStep newBuilder(Activity activity, Skin masterSkin, ResolutionHandler rh) {
		return new Steps(activity, masterSkin, rh);
	}
	
	/**
	 * Starting step of builder. Connigure the dialog size and are of appearence. The order is not important,
	 * but every configretion is only for this step scope.
	 */
	public static interface ConfigStep {
		
		/**
		 * Configure the dialog height to take the purposed size of {@link ResolutionHandler#useMaxHeight()}.
		 * @return always reference to self.
		 */
		public ConfigStep maximizeDialog();
		
		/**
		 * If called, a Cancel button will be displayed on the right top corner of the dialog
		 * and will execute this command.
		 * @return always self reference
		 */
		public ConfigStep withCloseIcon(UICommand command);
		
		/**
		 * Returns a reference to HeaderStep for configurations.
		 * @return reference to Header step.
		 */
		public HeaderStep header();
	}
	
	/**
	 * Header configurations. A text title takes precedence over a drawable title.
	 */
	public static interface HeaderStep {
		
		/**
		 * Add a MenuItemProvider and his commands. If the list contains only one item,
		 * it will be tied directly to a button.
		 * @param provider provider for menu items (burger).
		 * @return self reference
		 */
		public HeaderStep withBurger(MenuItemProvider provider);
		/**
		 * Add a text aligned to center on the header.
		 * @param title
		 * @return self reference
		 */
		public HeaderStep withTitle(String title);
		
		/**
		 * Add a Drawable image asset aligned to center of the header.
		 * @param title
		 * @return self reference.
		 */
		public HeaderStep withTitle(Drawable title);
		
		/**
		 * Add text aligned to right of the header.
		 * @param rightHeaderText
		 * @return self reference
		 */
		public HeaderStep withRightText(String rightHeaderText);
		
		/**
		 * Returns a reference to BodyStep for configurations.
		 * @return reference to Body step.
		 */
		public BodyStep body();
	}
	
	/**
	 * Add different content to body of dialog. Every meyhod called will set out previous configuration made in this step.
	 * Every method can be chained with other methods. This step can only add one component to Body. Multiple method calls will reset configuration.
	 */
	public static interface BodyStep {
		
		/**
		 * If called, the body will be embeded into a scroll view.
		 * @return self reference
		 */
		public BodyStep scrollable();
		
		/**
		 * Adds a text to body.
		 * @param bodyText
		 * @return self reference
		 */
		public BodyStep withText(String bodyText);
		
		/**
		 * Adds a progress bar to body.
		 * @return self reference
		 */
		public BodyStep withLoadingRoundel();
		
		/**
		 * Adds a custom View to body.
		 * @param body
		 * @return self reference
		 */
		public BodyStep withView(View body);
		/**
		 * Returns a reference to FooterStep for configurations.
		 * @return reference to Footer step.
		 */
		public FooterStep footer();

	}
	
	/**
	 * Add different type of buttons to footer of the dialog.
	 * This step can configure up to two buttons. One can be positioned left another right.
	 */
	public static interface FooterStep {
		
		/**
		 * If text is non null, a button aligned to right is configured.
		 * The command will be a callback, if the created button is tapped.
		 * @param text
		 * @param command
		 * @return self reference
		 */
		public FooterStep withRightButton(String text, UICommand command);
		
		/**
		 * If text is non null, a button will be aligned to left of footer.
		 * @param text
		 * @param command
		 * @return self reference
		 */
		public FooterStep withLeftButton(String text, UICommand command);
		
		/**
		 * Adds a right button to footer.
		 * @param button
		 * @return self reference
		 */
		public FooterStep withRightButton(Button button);
		
		/**
		 * Adds a left button to footer.
		 * @param button
		 * @return self reference
		 */
		public FooterStep withLeftButton(Button button);
		
		/**
		 * Returns the builded dialog.
		 * @return the dialog view
		 */
		public View build();
	}
	
	/**
	 * One object implements all four steps, and each step method returns this, so moving between
	 * steps only narrows the visible interface. Values set in any step stay on this object until
	 * build() reads them.
	 */
	static class Steps implements ConfigStep, HeaderStep, BodyStep, FooterStep {
		
		/**
		 * These sizes only reach the layout through rh.width(), never as raw pixels.
		 */
		private static final float LOGO_WIDTH = 15;
		private static final float CLOSE_SIZE = 15;
		private static final float BURGER_SIZE = 10;
	
		private int primaryButtonBgColor;
		private int secondaryButtonBgColor;
		private int bodyBgColor;
		private int headerBgColor;
		private int screenBgColor;
		
		private int bodyTextColor;
		
		private int primaryButtonTextColor;

		private int secondaryButtonTextColor;
		
		private int progressDialogFgColor;
		
		private List<MenuItem> menuItems = new ArrayList<MenuItem>();
		
		private String primaryButtonText;
		private UICommand primaryButtonCommand;
		private String secondaryButtonText;
		private UICommand secondaryButtonCommand;
		
		private String headerRightText;
		
		private String title;
		private Activity activity;
		private Skin masterSkin;
		private Button primaryButton;
		private Button secondaryButton;
		private String bodyText;
		private View bodyView;
		
		private UICommand closeCommand;
		private boolean scrollableBody;
		private Drawable titleDrawable;
		
		private ResolutionHandler rh;

		private boolean withCloseIcon;
		
		/**
		 * Every skin color is read once here, so the skin must be non-null and later changes to it
		 * do not affect this builder.
		 */
		Steps(Activity activity, Skin masterSkin, ResolutionHandler rh) {
			this.activity = activity;
			this.masterSkin = masterSkin;
			this.screenBgColor = masterSkin.getColor("colorProgressDialogScreenBackground");
			this.bodyBgColor = masterSkin.getColor("colorBodyBackground");
			this.headerBgColor = masterSkin.getColor("colorHeaderBackground");
			this.bodyTextColor = masterSkin.getColor("colorBodyText");
			this.primaryButtonBgColor = masterSkin.getColor("colorPrimaryButtonBackground");
			this.primaryButtonTextColor = masterSkin.getColor("colorPrimaryButtonText");
			this.secondaryButtonBgColor = masterSkin.getColor("colorSecondaryButtonBackground");
			this.secondaryButtonTextColor = masterSkin.getColor("colorSecondaryButtonText");
			this.progressDialogFgColor = masterSkin.getColor("colorProgressDialogForeground");
			this.rh = rh;
		}
		
		@Override
		public FooterStep footer() {
			return this;
		}
		
		@Override
		public FooterStep withLeftButton(String text, UICommand command) {
			secondaryButtonText = text;
			secondaryButtonCommand = command;
			return this;
		}
		
		@Override
		public FooterStep withLeftButton(Button button) {
			this.secondaryButton = button;
			return this;
		}
		
		@Override
		public FooterStep withRightButton(String text, UICommand command) {
			primaryButtonText = text;
			primaryButtonCommand = command;
			return this;
		}
		
		@Override
		public FooterStep withRightButton(Button button) {
			this.primaryButton = button;
			return this;
		}

		@Override
		public BodyStep body() {
			return this;
		}
		
		@Override
		public BodyStep scrollable() {
			this.scrollableBody = true;
			return this;
		}

		@Override
		public BodyStep withText(String text) {
			bodyText = text;
			return this;
		}
		
		@Override
		public BodyStep withView(View view) {
			this.bodyText = null;
			this.bodyView = view;
			return this;
		}
		
		@Override
		public BodyStep withLoadingRoundel() {
			// The progress view is created at once, and a later withView() replaces it, or the
			// reverse.
			this.bodyText = null;
			this.bodyView = getRoundelView();
			return this;
		}

		@Override
		public HeaderStep header() {
			return this;
		}

		@Override
		public HeaderStep withTitle(String title) {
			this.title = title;
			return this;
		}
		
		@Override
		public HeaderStep withTitle(Drawable drawable) {
			this.titleDrawable = drawable;
			return this;
		}
		
		@Override
		public HeaderStep withBurger(MenuItemProvider provider) {
			// Items add up over repeated calls and duplicates are kept. The burger is shown only
			// if at least one item is active, and a click is handled only when exactly one item is
			// present.
			menuItems.addAll(provider.getMenuItems());
			return this;
		}

		@Override
		public ConfigStep maximizeDialog() {
			// This changes the shared ResolutionHandler right away rather than at build time, so
			// later size queries on rh in build() see the maximized values.
			rh.useMaxHeight();
			return this;
		}

		@Override
		public ConfigStep withCloseIcon(UICommand command) {
			withCloseIcon = true;
			closeCommand = command;
			return this;
		}
		
		@Override 
		public HeaderStep withRightText(String headerRightText) {
			this.headerRightText = headerRightText;
			return this;
		}

		@Override
		public View build() {
			RelativeLayout root = new RelativeLayout(activity);
			root.setBackgroundColor(screenBgColor);
			RelativeLayout dialogLayout = new RelativeLayout(activity);
			dialogLayout.setBackgroundColor(Color.TRANSPARENT);
			
			LinearLayout dialogContainer = new LinearLayout(activity);
			dialogContainer.setOrientation(LinearLayout.VERTICAL);
			dialogContainer.setBackgroundColor(Color.TRANSPARENT);
			// header
			{
				RelativeLayout header = getHeader();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rh.getHeaderHeight());
				dialogContainer.addView(header, params);
			}
			// body
			{
				// The last of withText(), withView() and withLoadingRoundel() gives the body; with
				// none of them the body is empty.
				if (bodyText != null || bodyView == null)
					bodyView = getBody();
				
				bodyView.setBackgroundColor(bodyBgColor);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rh.getBodyHeight());
				if (scrollableBody) {
					ScrollView scrollView = new ScrollView(activity);
					scrollView.setPadding(rh.width(5), rh.width(5), rh.width(5), rh.width(3));
					// The scroll view gets the body color too, so its padding area matches the
					// body.
					scrollView.setBackgroundColor(bodyBgColor);
					scrollView.addView(bodyView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					dialogContainer.addView(scrollView, params);
				} else {
					dialogContainer.addView(bodyView, params);
				}
			}
			// footer
			{
				RelativeLayout footer = getFooter();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rh.getFooterHeight());
				dialogContainer.addView(footer, params);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rh.getDialogWidth(), rh.getDialogHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			dialogLayout.addView(dialogContainer, params);
			
			// closeIcon
			if (withCloseIcon) {
				ImageButton cancelButton = createCancelButton();
				RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(rh.width(CLOSE_SIZE), rh.width(CLOSE_SIZE));
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				dialogLayout.addView(cancelButton, closeParams);
			}
			
			// The enclosing box is one close-icon size wider and taller than the dialog, and the
			// dialog is centered in it. For example, a 600x400 dialog with a 60 px icon gives a
			// 660x460 box with a 30 px margin all round. The icon then sits in the top-right
			// corner with its center on the dialog's corner. The extra room is added even when no
			// close icon is shown.
			RelativeLayout.LayoutParams enclosingParams = new RelativeLayout.LayoutParams(rh.getDialogWidth() + rh.width(CLOSE_SIZE), rh.getDialogHeight() + rh.width(CLOSE_SIZE));
			enclosingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			root.addView(dialogLayout, enclosingParams);
			return root;
		}
		
		private RelativeLayout getHeader() {
			RelativeLayout header = new RelativeLayout(activity);

			// RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
			// bottom-left. Only the top two corners are rounded here, so the header caps the
			// dialog.
			float cornerRadiCorners[] =  new float[8];
			cornerRadiCorners[0] = cornerRadiCorners[1] = rh.width(1);
			cornerRadiCorners[2] = cornerRadiCorners[3] = rh.width(1);
			cornerRadiCorners[4] = cornerRadiCorners[5] = 0;
			cornerRadiCorners[6] = cornerRadiCorners[7] = 0;
			
			ShapeDrawable topWithRoundCorners = new ShapeDrawable(new RoundRectShape(cornerRadiCorners,null,null));
			topWithRoundCorners.getPaint().setColor(headerBgColor);
			header.setBackgroundDrawable(topWithRoundCorners);
			header.setPadding(rh.width(5), rh.width(1), rh.width(5), rh.width(1));
			
		    // A burger whose items are all inactive is not shown at all.
		    if (!menuItems.isEmpty() && hasActiveMenuItem(menuItems)) {
				ImageButton burger = createBurger();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rh.width(BURGER_SIZE), rh.width(BURGER_SIZE));
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				header.addView(burger, params);
			}
			// A text title takes precedence, so a drawable title is ignored whenever a string
			// title is set.
			if (title != null) {
				RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				TextView titleText = new TextView(activity);
				titleText.setTextColor(primaryButtonTextColor);
				titleText.setTextSize(20);
				if (title != null)
					titleText.setText(title);
				header.addView(titleText, titleParams);
			}  else if (titleDrawable != null) {
				ImageView brandingLogoView = new ImageView(activity);
				brandingLogoView.setImageDrawable(titleDrawable);
				brandingLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				brandingLogoView.setPadding(0, 0, 0, 0);

				int logoLayoutSize = rh.width(LOGO_WIDTH);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoLayoutSize, logoLayoutSize);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				header.addView(brandingLogoView, params);
			}
			
			if (headerRightText != null) {
				TextView text = new TextView(activity);
				text.setText(headerRightText);
				text.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
				text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				text.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
				text.setTextColor(masterSkin.getColor("colorHeaderText"));
				RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				linkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				linkParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				header.addView(text, linkParams);
			}
			return header;
		}
		
		private ImageButton createCancelButton() {
			ImageButton cancelButton = new ImageButton(activity);
			cancelButton.setBackgroundColor(primaryButtonBgColor);
			cancelButton.setImageDrawable(getDrawable("exitIcon"));
			// A 0 to 360 degree arc fills the button bounds as a circle or oval, and this replaces
			// the plain color background set above.
			ShapeDrawable d = new ShapeDrawable(new ArcShape(0, 360));
			d.getPaint().setColor(primaryButtonBgColor);
			cancelButton.setBackgroundDrawable(d);
			cancelButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			cancelButton.setPadding(0, 0, 0, 0);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap runs the command given to withCloseIcon().
					closeCommand.execute();
				}
			});
			return cancelButton;
		}
		
		private ImageButton createBurger() {
			ImageButton burger = new ImageButton(activity);
			burger.setBackgroundColor(Color.TRANSPARENT);
			burger.setImageDrawable(getDrawable("burger"));
			burger.setScaleType(ImageView.ScaleType.FIT_CENTER);
			burger.setPadding(0, 0, 0, 0);
			// With several items no click listener is set here, so the button does nothing on its
			// own. With one item, a tap runs that item's command directly, and that item is the
			// active one that let the burger be shown.
			if (menuItems.size() == 1) {
				final MenuItem item = menuItems.get(0);
				
				burger.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.getCommand().execute();
					}
				});
			}
			return burger;
		}

		private RelativeLayout getBody() {
			RelativeLayout body = new RelativeLayout(activity);

			TextView bodyTextView = new TextView(activity);
			bodyTextView.setText(bodyText);
			bodyTextView.setGravity(Gravity.CENTER);
			bodyTextView.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
			bodyTextView.setTextColor(bodyTextColor);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			body.addView(bodyTextView, textParams);
			// The text view fills the body and centers itself, so short text lands in the middle
			// of the body area.
			body.setGravity(Gravity.CENTER);
			body.setPadding(rh.width(5), rh.width(2), rh.width(5), rh.width(2));
			return body;
		}
		
		private View getRoundelView() {
			RelativeLayout body = new RelativeLayout(activity);
			
			ProgressBar bar = new ProgressBar(activity);
			// MULTIPLY tints the spinner's indeterminate drawable with the skin foreground color.
			bar.getIndeterminateDrawable().setColorFilter(progressDialogFgColor, PorterDuff.Mode.MULTIPLY);
			// Both sides use rh.height(20), which keeps the spinner square.
			RelativeLayout.LayoutParams roundelParams = new RelativeLayout.LayoutParams(rh.height(20), rh.height(20));
			roundelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			body.addView(bar, roundelParams);
			return body;
		}
		
		private RelativeLayout getFooter() {
			
			RelativeLayout footerLayout = new RelativeLayout(activity);

			// Only the bottom two corners are rounded, mirroring the header so the footer closes
			// the dialog shape.
			float cornerRadiCorners[] =  new float[8];
			cornerRadiCorners[0] = cornerRadiCorners[1] = 0;
			cornerRadiCorners[2] = cornerRadiCorners[3] = 0;
			cornerRadiCorners[4] = cornerRadiCorners[5] = rh.width(1);
			cornerRadiCorners[6] = cornerRadiCorners[7] = rh.width(1);
			
			ShapeDrawable bottomWithRoundCorners = new ShapeDrawable(new RoundRectShape(cornerRadiCorners,null,null));
			bottomWithRoundCorners.getPaint().setColor(bodyBgColor);

			footerLayout.setBackgroundDrawable(bottomWithRoundCorners);
			footerLayout.setPadding(rh.width(5), rh.width(2), rh.width(5), rh.width(5));
			RelativeLayout.LayoutParams params;
			// A right button built from text replaces any Button passed to
			// withRightButton(Button). The same holds for the left button below.
			if (primaryButtonText != null)
				primaryButton = createButton(primaryButtonBgColor, primaryButtonTextColor, primaryButtonText, primaryButtonCommand);
			if (primaryButton != null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				footerLayout.addView(primaryButton, params);
			}
			
			if (secondaryButtonText != null)
				secondaryButton = createButton(secondaryButtonBgColor, secondaryButtonTextColor, secondaryButtonText, secondaryButtonCommand);
			if (secondaryButton != null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				footerLayout.addView(secondaryButton, params);
			}
			return footerLayout;
		}

		private Button createButton(int bgColor, int textColor, String text, final UICommand command) {
			Button button = new Button(activity);
			float cornerRadiCorners[] =  new float[8];
			// All four corners get the same radius, giving an evenly rounded button.
			cornerRadiCorners[0] = cornerRadiCorners[1] = rh.width(.5f);
			cornerRadiCorners[2] = cornerRadiCorners[3] = rh.width(.5f);
			cornerRadiCorners[4] = cornerRadiCorners[5] = rh.width(.5f);
			cornerRadiCorners[6] = cornerRadiCorners[7] = rh.width(.5f);
			
			ShapeDrawable withRoundCorners = new ShapeDrawable(new RoundRectShape(cornerRadiCorners,null,null));
			withRoundCorners.getPaint().setColor(bgColor);

			button.setBackgroundDrawable(withRoundCorners);
			button.setTextColor(textColor);
			button.setText(text);
			button.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
			button.setPadding(rh.width(2), rh.width(1), rh.width(2), rh.width(1));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The command is run on every tap of the button.
					command.execute();
				}
			});
			return button;
		}
		
		private boolean hasActiveMenuItem(List<MenuItem> menuItems) {
			for (MenuItem menuItem : menuItems) {				
				if (menuItem.isActive())
					return true;
			}
			return false;
		}
		
		/**
		 * A skin image identical to Image.EMPTY gives null, which leaves the ImageButton with no
		 * image. Otherwise the image bytes are decoded into a bitmap each time this is called.
		 */
		private BitmapDrawable getDrawable(String imageKey) {
			return masterSkin.getImage(imageKey) == Image.EMPTY ? null : new BitmapDrawable(new ByteArrayInputStream(masterSkin.getImage(imageKey).getData()));
		}
	}

}
