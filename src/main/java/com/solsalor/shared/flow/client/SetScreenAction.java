/*
 * Describes a client screen change and converts it between three forms: a parameter map, a URL
 * string and a binary stream. The change covers whether to reload, which transition to use, which
 * layout to use, and which view and animation go into each view container. toActionUrl picks the
 * URL form from the context's product version, and known versions below 3.2.0 get a legacy chain
 * of set-layout and set-view actions instead. The nested Builder leads callers through a fixed
 * order of step interfaces on one mutable Steps object: reload, transition, layout, header,
 * footer, then content views with their animations. Steps fills the view containers in order and
 * checks their count against the layout before building. encode and decode must keep the same
 * field order for the stream to round-trip.
 */
package com.solsalor.shared.flow.client;

import com.solsalor.shared.IAction;
import com.solsalor.shared.IContext;
import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SetScreenAction extends BaseAction implements Serializable {
	
	private static final long serialVersionUID = 1L;

	static final String KEY_RELOAD = "reload";
	static final String KEY_TRANSITION = "transition";	
	static final String KEY_LAYOUT = "layout";
	static final String KEY_VIEW = "view";
	static final String KEY_ANIMATION = "animation";
	
	/**
	 * Stored when no transition is given; the builder's showProgressDialog step also sets it.
	 */
	public static final Integer TRANSITION_NOT_DEFINED = -1;
	
	private boolean reload;
	
	private Integer transition;
	
	private Integer layout; 
	
	/**
	 * Keys are view container ids and values are view ids; the builder and the map constructor use
	 * LinkedHashMap, so URL and stream order follow insertion order.
	 */
	private Map<Integer, Integer> views;
	/**
	 * Animation id per view container id, filled only for containers that got withAnimation.
	 */
	private Map<Integer, Integer> animations;
	
	public SetScreenAction() {
		
	}
	
	/**
	 * A null transition becomes TRANSITION_NOT_DEFINED, while both maps are kept by reference, so
	 * later changes made through the caller's maps show up in this action.
	 */
	public SetScreenAction(boolean reload, Integer transition, Integer layout, Map<Integer, Integer> viewContainers, Map<Integer, Integer> animations) {
		this.reload = reload;
		if (transition == null) {
			this.transition = TRANSITION_NOT_DEFINED;
		} else {
			this.transition = transition;	
		}
		
		this.layout = layout;
		this.views = viewContainers;
		this.animations = animations;
	}
	
	/**
	 * Copies both maps into new LinkedHashMaps, so the copy's maps can change without touching the
	 * source; the source's transition and layout must be non-null because intValue is called on
	 * them.
	 */
	public SetScreenAction(SetScreenAction action) {
		this.reload = action.reload;
		this.transition = new Integer(action.transition.intValue());
	
		this.layout = new Integer(action.layout.intValue());
		this.views = new LinkedHashMap<Integer,Integer>(action.getViews());
		this.animations = new LinkedHashMap<Integer,Integer>(action.getAnimations());
	}
	
	/**
	 * Parses the query pairs written by constructSetScreenActionURL. Every key starting with
	 * "view" or "animation" holds "container:value"; for example "view2" with value "10:7" puts
	 * 10->7 into views, and the numeric suffix of the key is ignored. A missing transition or
	 * layout key makes Integer.valueOf throw NumberFormatException, and a missing reload key
	 * yields false.
	 */
	public SetScreenAction(Map<String, String> actionParameters) {
		reload = Boolean.valueOf(actionParameters.get(KEY_RELOAD));
	
		transition = Integer.valueOf(actionParameters.get(KEY_TRANSITION));
		views = new LinkedHashMap<Integer,Integer>();
		animations = new LinkedHashMap<Integer,Integer>();
		layout = Integer.valueOf(actionParameters.get(KEY_LAYOUT));
		for (String key: actionParameters.keySet()) {
			if (key.startsWith(KEY_VIEW)) {
				String[] s = actionParameters.get(key).split(":");
				views.put(Integer.parseInt(s[0]),Integer.parseInt(s[1]));
			} else if (key.startsWith(KEY_ANIMATION)) {
				String[] s = actionParameters.get(key).split(":");
				animations.put(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
			}
		}
	}
	
	@Override
	public String toActionUrl() {
		// Without a context the current format is used, so only a context known to be below 3.2.0
		// gets the legacy URL.
		if (getContext() != null && !getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
			return constructLegacyURL();
		} else {
			return constructSetScreenActionURL();
		}
	}
	
	/**
	 * With reload true, transition -1, layout 2 and views {10->5, 11->8}, this appends
	 * "$reload=true&transition=-1&layout=2&view1=10:5&view2=11:8" to the base URL, then
	 * animation1, animation2 and so on.
	 */
	private String constructSetScreenActionURL() {
		StringBuilder sb = new StringBuilder(super.toActionUrl());
		sb.append("$");
		sb.append(KEY_RELOAD + "=" + reload);
		sb.append("&" + KEY_TRANSITION + "=" + transition);
		sb.append("&" + KEY_LAYOUT + "=" + layout);
		int i = 1;
		Iterator<Entry<Integer, Integer>> entries = views.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<Integer, Integer> next = entries.next();
			sb.append("&" + KEY_VIEW + i++ + "=" + next.getKey() + ":" + next.getValue());
		}
		
		// Animation keys are numbered from 1 independently of the view keys.
		i = 1;
		entries = animations.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<Integer, Integer> next = entries.next();
			sb.append("&" + KEY_ANIMATION + i++ + "=" + next.getKey() + ":" + next.getValue());
		}
		
		return sb.toString();
	}
	
	/**
	 * Joins one set-layout action and one set-view action per view container with commas, each
	 * set-view action carrying viewContainerId and viewId; reload, transition and animations are
	 * not part of this form.
	 */
	private String constructLegacyURL() {
		StringBuilder sb = new StringBuilder("action://" + IId.ACTION_SET_LAYOUT);
		sb.append("$layoutId=");
		sb.append(layout);
		Iterator<Entry<Integer, Integer>> it = views.entrySet().iterator();
		while(it.hasNext()) {
			Entry<Integer, Integer> cur = it.next();
			sb.append("," + IId.ACTION_SET_VIEW + "$viewContainerId=" + cur.getKey() + "&viewId=" + cur.getValue());
		}
		return sb.toString();
	}

	/**
	 * Stream layout: boolean reload, int transition, int layout, then a one-byte count followed by
	 * key/value int pairs for views, then the same for animations. writeByte keeps only the low
	 * eight bits of each count, and transition and layout are unboxed, so they must be non-null.
	 */
	@Override
	public void encode(DataOutputStream stream) throws IOException {
		stream.writeBoolean(reload);
		stream.writeInt(transition);
		stream.writeInt(layout);
		stream.writeByte(views.size());
		Iterator<Entry<Integer, Integer>> iterator = views.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, Integer> next = iterator.next();
			stream.writeInt(next.getKey());
			stream.writeInt(next.getValue());
		}
		
		stream.writeByte(animations.size());
		iterator = animations.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, Integer> next = iterator.next();
			stream.writeInt(next.getKey());
			stream.writeInt(next.getValue());
		}
	}

	@Override
	public void decode(DataInputStream stream) 
		throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		// Reads in exactly the order encode writes.
		reload = stream.readBoolean();
		transition = stream.readInt();
		if (transition == null) {
			transition = TRANSITION_NOT_DEFINED;
		}
		layout = stream.readInt();
		
		// Read views
		byte size = stream.readByte();
		// Decoded maps are HashMaps, so their iteration order, and the view numbering of a later
		// URL, need not match the order that was encoded.
		views = new HashMap<Integer, Integer>();
		
		int i = 0;
		while (i < size) {
			views.put(stream.readInt(), stream.readInt());
			i++;
		}
		
		// The second count byte belongs to the animation pairs that follow the view pairs.
		size = stream.readByte();
		
		// Read animations	
		animations = new HashMap<Integer, Integer>();
		
		i = 0;
		while (i < size) {
			animations.put(stream.readInt(), stream.readInt());
			i++;
		}
	}

	@Override
	public Integer getId() {
		return IId.ACTION_SET_SCREEN;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_2_0;
	}
	
	public boolean isReload() {
		return reload;
	}
	
	public void setReload(boolean reload) {
		this.reload = reload;
	}
	
	public Integer getTransition() {
		return transition;
	}
	
	/**
	 * Unlike the constructor, this setter does not replace null with TRANSITION_NOT_DEFINED, and
	 * encode unboxes transition.
	 */
	public void setTransition(Integer transition) {
		this.transition = transition;
	}

	/**
	 * Returns the live map rather than a copy, which the copy constructor relies on when it wraps
	 * it in a new LinkedHashMap.
	 */
	public Map<Integer, Integer> getViews() {
		return views;
	}
	
	public Integer getLayout() {
		return layout;
	}
	
	public Map<Integer, Integer> getAnimations() {
		return animations;
	}
	
	public void setAnimations(Map<Integer, Integer> animations) {
		this.animations = animations;
	}
	
	/**
	 * newBuilder returns a Steps object, and each step interface allows only the calls that may
	 * come next. dontReload goes straight to the layout choice, while fullReload first asks for
	 * either a progress dialog or an animated transition.
	 */
	public static class Builder {
		
		public static ScreenTransitionStep newBuilder() {
			return new Steps();
		}
		
		public static interface ScreenTransitionStep {
			
			public LayoutStep dontReload();

			public ScreenAnimationStep fullReload();
		}

		public static interface ScreenAnimationStep {
			
			public LayoutStep showProgressDialog();
			
			public LayoutStep animateTransition(Integer transitionStyle);
		}
		
		public static interface LayoutStep {
			
			public ContentStep singleLayout();
			
			public HeaderStep tripleLayout();
			
			public HeaderStep intelligentLayout();
			
			public HeaderStep intelligentLayoutWithDiscovery();
		}
		
		public static interface ContentStep {
			
			public ViewStep content();
		}
		
		public static interface HeaderStep {
			
			public HeaderLeftButtonStep header();
		}
		
		/**
		 * blank() skips the right-button choice and leads directly to the footer.
		 */
		public static interface HeaderLeftButtonStep {
			
			public HeaderRightButtonStep withoutLeftButton();
			
			public HeaderRightButtonStep withExit();
			
			public HeaderRightButtonStep withNoConfirmExit();
			
			public HeaderRightButtonStep withBack();
			
			public FooterStep blank();
		}
		
		/**
		 * addHome returns this same step, so a right-side choice must still follow it, and calling
		 * it twice throws.
		 */
		public static interface HeaderRightButtonStep {
			
			public FooterStep withoutRightButton();
			
			public HeaderRightButtonStep addHome();
			
			public FooterStep withMyAccount();
			
			public FooterStep withoutMyAccount();
			
			/**
			 * Show the MyAccount button based on the boolean parameter.
			 * 
			 * Related: {@link #withMyAccount()}, {@link #withoutMyAccount()}
			 */
			public FooterStep showMyAccount(boolean withMyAccount);
		}
		
		public static interface FooterStep {
			
			public FooterContentStep footer();
		}
		
		public static interface FooterContentStep {
			
			public ContentStep empty();
		}
		
		public static interface BuildStep {

			public SetScreenAction build();
			
			public List<IAction> buildForContext(IContext context);
		}
		
		/**
		 * Each addView or addBlankView fills the next free view container and must be followed by
		 * an animation choice before the next view or build.
		 */
		public static interface ViewStep {
			
			public ContentAnimationStep addView(Integer viewId);
			
			public ContentAnimationStep addBlankView();
			
			public SetScreenAction build();
			
			/**
			 * Building with IContext needed to be able to adapt the actions based on ProductVersion.
			 * Below 3.2.0 the legacy layout actions are used.  
			 * 
			 * @param context - The context has ProductVersion information
			 * @return List of actions
			 */
			public List<IAction> buildForContext(IContext context);
		}
		
		public static interface ContentAnimationStep {
			
			public ViewStep noAnimation();
			
			public ViewStep withAnimation(Integer animation);
		}
	
		/**
		 * One mutable object implements every step interface, and each call returns this, narrowed
		 * to the next step type. For the single layout, content starts at container 0. The other
		 * layouts keep container 0 for the header, which footer() writes, and put the footer into
		 * the container after the last content view at build time.
		 */
		public static class Steps implements ScreenTransitionStep, ScreenAnimationStep, LayoutStep, HeaderStep, HeaderLeftButtonStep,
												HeaderRightButtonStep, FooterStep, FooterContentStep, BuildStep, ContentStep, ViewStep,
												ContentAnimationStep {

			private boolean reload;
			private Integer transition;
			private Integer layout;
			/**
			 * Index into viewContainers of the next container to fill.
			 */
			private int viewContainerIndex;
			private boolean headerHasExit;
			private boolean headerHasExitNoConfirm;
			private boolean headerHasBack;
			private boolean headerHasHome;
			private boolean headerHasMyAccount;
			/**
			 * Footer view id set by footer(); it is written into a container only when building.
			 */
			private Integer footer;
			private final Map<Integer, Integer> views = new LinkedHashMap<Integer, Integer>();
			private final Map<Integer, Integer> animations = new LinkedHashMap<Integer, Integer>();

			@Override
			public LayoutStep dontReload() {
				reload = false;
				return this;
			}

			@Override
			public ScreenAnimationStep fullReload() {
				reload = true;
				return this;
			}

			@Override
			public LayoutStep showProgressDialog() {
				// The progress dialog path stores TRANSITION_NOT_DEFINED as the transition.
				transition = SetScreenAction.TRANSITION_NOT_DEFINED;
				return this;
			}

			@Override
			public LayoutStep animateTransition(Integer transition) {
				this.transition = transition;
				return this;
			}

			@Override
			public ContentStep singleLayout() {
				layout = IId.LAYOUT_SINGLE;
				return this;
			}

			@Override
			public HeaderStep tripleLayout() {
				layout = IId.LAYOUT_TRIPLE;
				// Container 0 is reserved for the header, so content views start at index 1.
				viewContainerIndex = 1;
				return this;
			}

			@Override
			public HeaderStep intelligentLayout() {
				layout = IId.LAYOUT_INTELLIGENT;
				viewContainerIndex = 1;
				return this;
			}

			@Override
			public HeaderStep intelligentLayoutWithDiscovery() {
				layout = IId.LAYOUT_INTELLIGENT_WITH_DISCOVERY;
				viewContainerIndex = 1;
				return this;
			}

			@Override
			public FooterStep withoutRightButton() {
				return this;
			}
			@Override
			public HeaderRightButtonStep addHome() {
				// The other header flags can be set repeatedly, but Home may be added only once.
				if (headerHasHome) {
					throw new IllegalStateException("Home button is already added to header");
				}
				
				headerHasHome = true;
				return this;
			}

			@Override
			public FooterStep withMyAccount() {
				headerHasMyAccount = true;
				return this;
			}

			@Override
			public FooterStep withoutMyAccount() {
				headerHasMyAccount = false;
				return this;
			}
			
			@Override
			public FooterStep showMyAccount(boolean headerHasMyAccount) {
				this.headerHasMyAccount = headerHasMyAccount;
				return this;
			}

			@Override
			public HeaderRightButtonStep withExit() {
				headerHasExit = true;
				return this;
			}
			
			@Override
			public HeaderRightButtonStep withNoConfirmExit() {
				headerHasExitNoConfirm = true;
				return this;
			}

			@Override
			public HeaderRightButtonStep withBack() {
				headerHasBack = true;
				return this;
			}

			@Override
			public HeaderRightButtonStep withoutLeftButton() {
				return this;
			}

			@Override
			public FooterStep blank() {
				return this;
			}

			@Override
			public HeaderLeftButtonStep header() {
				return this;
			}

			@Override
			public FooterContentStep footer() {
				// Picks the header view from the flags set so far and puts it into the first
				// container, so all header choices must come before footer().
				views.put(viewContainers.get(0), getHeader());
				footer = IId.VIEW_FOOTER;
				return this;
			}

			@Override
			public ContentStep empty() {
				return this;
			}

			@Override
			public ViewStep content() {
				return this;
			}

			@Override
			public ContentAnimationStep addView(Integer viewId) {
				// Filling past the fourth container makes the list lookup throw
				// IndexOutOfBoundsException.
				views.put(viewContainers.get(viewContainerIndex++), viewId);
				return this;
			}

			@Override
			public ContentAnimationStep addBlankView() {
				views.put(viewContainers.get(viewContainerIndex++), IId.VIEW_BLANK);
				return this;
			}

			@Override
			public ViewStep noAnimation() {
				return this;
			}

			@Override
			public ViewStep withAnimation(Integer animation) {
				// Attaches the animation to the container just filled, which is one below the
				// already advanced index.
				Integer currentViewContainer = viewContainers.get(viewContainerIndex - 1);
				animations.put(currentViewContainer, animation);
				return this;
			}

			@Override
			public SetScreenAction build() {
				return buildSetScreenAction();
			}
			
			@Override
			public List<IAction> buildForContext(IContext context) {
				// Uses the same version rule as toActionUrl: only a known version below 3.2.0 gets
				// the legacy actions.
				if (context != null && !context.getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
					return buildLegacyActions();
				} else {
					return Arrays.asList(buildSetScreenAction());
				}
			}

			private SetScreenAction buildSetScreenAction() {
				// The footer takes the next free container; for example, in the triple layout the
				// header goes in index 0, one content view in 1 and the footer in 2, giving the
				// expected 3 entries.
				if (!IId.LAYOUT_SINGLE.equals(layout)) {
					views.put(viewContainers.get(viewContainerIndex), footer);
				}

				// For example, a triple layout with two content views fills indexes 0 to 3, giving
				// 4 entries instead of 3, so this check throws.
				if (views.size() != getNumberOfViewsInLayout(layout)) {
					throw new IllegalStateException("Content must be defined for all of the ViewContainers");
				}

				// Hands the builder's own maps to the action rather than copies.
				return new SetScreenAction(reload, transition, layout, views, animations);
			}
			
			/**
			 * Produces one SetLayoutAction followed by one SetViewAction per filled container in
			 * insertion order; reload, transition and animations are not carried, and no
			 * view-count check runs.
			 */
			private List<IAction> buildLegacyActions() {
				List<IAction> actions = new ArrayList<IAction>();
				actions.add(new SetLayoutAction(layout));
				
				if (!IId.LAYOUT_SINGLE.equals(layout)) {
					views.put(viewContainers.get(viewContainerIndex), footer);
				}
				
				for (Entry<Integer, Integer> entry : views.entrySet()) {
					actions.add(new SetViewAction(entry.getKey(), entry.getValue()));
				}
				
				return actions;
			}
			
			/**
			 * The first matching flag combination wins, and both no flags and any combination not
			 * listed give VIEW_TOP_BLANK. For example, withBack plus withMyAccount gives the
			 * back-and-my-account view, and withExit plus addHome without My Account gives the
			 * exit-only view.
			 */
			private Integer getHeader() {	
				return !headerHasExit && !headerHasExitNoConfirm && !headerHasBack && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_BLANK:
					headerHasExit && !headerHasHome && headerHasMyAccount ? IId.VIEW_TOP_EXIT_AND_MY_ACCOUNT_BUTTON :
					headerHasBack && !headerHasHome && headerHasMyAccount ? IId.VIEW_TOP_BACK_AND_MY_ACCOUNT_BUTTON :
					headerHasBack && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_BACK_BUTTON_ONLY:
					headerHasExit && headerHasHome && headerHasMyAccount ? IId.VIEW_TOP_EXIT_HOME_AND_MY_ACCOUNT_BUTTON:
					headerHasBack && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_BACK_BUTTON_ONLY:
					headerHasBack && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_BACK_BUTTON_ONLY:
					headerHasExit && headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_EXIT_BUTTON_ONLY:
					headerHasExit && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_EXIT_BUTTON_ONLY:
					headerHasExitNoConfirm && !headerHasHome && !headerHasMyAccount ? IId.VIEW_TOP_NO_CONFIRM_EXIT_BUTTON_ONLY:
					!headerHasExit && !headerHasExitNoConfirm && !headerHasHome && headerHasMyAccount ? IId.VIEW_TOP_MY_ACCOUNT_BUTTON_ONLY : IId.VIEW_TOP_BLANK;
			}
			
			/**
			 * The four container ids in fill order; for multi-container layouts index 0 holds the
			 * header.
			 */
			private static final List<Integer> viewContainers;
			
			static {
				viewContainers = Arrays.asList(IId.VIEW_CONTAINER_1, 
						IId.VIEW_CONTAINER_2, IId.VIEW_CONTAINER_3, IId.VIEW_CONTAINER_4);
			}
			
			/**
			 * Expected number of filled containers per layout: 1 for single, 3 for triple, 4 for
			 * both intelligent layouts and 0 for any other value.
			 */
			private int getNumberOfViewsInLayout(Integer layout) {
				return IId.LAYOUT_SINGLE.equals(layout) ? 1:
					IId.LAYOUT_TRIPLE.equals(layout) ? 3: 
					IId.LAYOUT_INTELLIGENT.equals(layout) ||
					IId.LAYOUT_INTELLIGENT_WITH_DISCOVERY.equals(layout)
					? 4: 0;
			}
		}
	}
}
