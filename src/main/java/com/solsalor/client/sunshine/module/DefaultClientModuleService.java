/*
 * Registry that maps module ids to one shared flow, an optional init-params provider and a set of
 * named screens, all built in the constructor. The create methods return these same instances on
 * every call rather than new objects. getMetaFlow exposes the ordered list of main modules, and
 * getAllModules adds the purchase-flow modules to it. The maps use raw types, so every lookup
 * casts to the expected interface.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;
import com.solsalor.sdk.clientupdate.ClientUpdateInitParamsProvider;
import com.solsalor.sdk.clientupdate.flow.UpdateFlow;
import com.solsalor.sdk.clientupdate.ui.DownloadStartedScreen;
import com.solsalor.sdk.clientupdate.ui.MandatoryUpdateScreen;
import com.solsalor.sdk.clientupdate.ui.OptionalUpdateScreen;
import com.solsalor.sdk.languageselect.LanguageSelectInitParamsProvider;
import com.solsalor.sdk.languageselect.flow.LanguageSelectFlow;
import com.solsalor.sdk.languageselect.ui.SelectorScreen;
import com.solsalor.sdk.languageselect.ui.LanguageSelectProgressDialogScreen;
import com.solsalor.sdk.languageselect.ui.NoConnectionScreen;
import com.solsalor.sdk.promotion.inappitem.InAppItemPromotionInitParamsProvider;
import com.solsalor.sdk.promotion.inappitem.flow.InAppItemPromotionFlow;
import com.solsalor.sdk.promotion.inappitem.ui.CustomizedFreeGiftDialogScreen;
import com.solsalor.sdk.promotion.inappitem.ui.FreeGiftDialogScreen;
import com.solsalor.sdk.wrapper.flow.FreemiumWrapperFlow;
import com.prime31.PurchaseProgressDialogScreen;
import com.prime31.InAppItemPromotionPurchaseFlow;
import com.prime31.PurchaseSuccessDialogScreen;
import com.prime31.CustomizedPurchaseSuccessDialogScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class DefaultClientModuleService implements ClientModuleService {
	
	// module metadata
    private final Queue metaFlow = new LinkedList();
    /**
     * Purchase-flow module ids are kept out of metaFlow but still reported by getAllModules.
     */
    private final Set purchaseFlowModules = new HashSet();
    
    /**
     * Only language-select, client-update and inappitem-promotion get a provider here.
     */
    private final Map initParamsProviders = new HashMap();
    /**
     * Each value is itself a map from screen id to screen instance for that module.
     */
    private final Map screens = new HashMap();
    private final Map flows = new HashMap();
    
    // constructor
    public DefaultClientModuleService() {
    	// meta flow
    	metaFlow.add("language-select");
    	// Insertion order is the order in which the queue returned by getMetaFlow yields these
    	// ids.
    	metaFlow.add("client-update");
    	metaFlow.add("inappitem-promotion");
    	metaFlow.add("freemium-wrapper");

    	// init param providers
    	initParamsProviders.put("language-select", new LanguageSelectInitParamsProvider());

    	flows.put("language-select", new LanguageSelectFlow());
    	// screens
    	screens.put("language-select", new HashMap());
    	((Map) screens.get("language-select")).put("selector", new SelectorScreen());
    	((Map) screens.get("language-select")).put("noConnection", new NoConnectionScreen());
    	((Map) screens.get("language-select")).put("progressDialog",  new LanguageSelectProgressDialogScreen());
    	
    	initParamsProviders.put("client-update", new ClientUpdateInitParamsProvider());

    	flows.put("client-update", new UpdateFlow());

		// screens
    	screens.put("client-update", new HashMap());
    	((Map) screens.get("client-update")).put("downloadStarted", new DownloadStartedScreen());
    	((Map) screens.get("client-update")).put("mandatoryUpdate", new MandatoryUpdateScreen());
    	((Map) screens.get("client-update")).put("optionalUpdate", new OptionalUpdateScreen());

    	// freemium-wrapper has a flow but no screens or provider, so createScreen throws for it
    	// and createInitParamsProvider returns null.
    	flows.put("freemium-wrapper", new FreemiumWrapperFlow());

    	initParamsProviders.put("inappitem-promotion", new InAppItemPromotionInitParamsProvider());

    	flows.put("inappitem-promotion", new InAppItemPromotionFlow());

		// screens
    	screens.put("inappitem-promotion", new HashMap());
    	((Map) screens.get("inappitem-promotion")).put("customizedFreeGift", new CustomizedFreeGiftDialogScreen());
    	((Map) screens.get("inappitem-promotion")).put("freeGift", new FreeGiftDialogScreen());

		// purchase flow
		purchaseFlowModules.add("inappitem-promotion-purchaseflow");

		// Screen ids are scoped per module: "progressDialog" here maps to a different screen than
		// the one under language-select.
		flows.put("inappitem-promotion-purchaseflow", new InAppItemPromotionPurchaseFlow());

		// screens
    	screens.put("inappitem-promotion-purchaseflow", new HashMap());
    	((Map) screens.get("inappitem-promotion-purchaseflow")).put("purchaseSuccess", new PurchaseSuccessDialogScreen());
    	((Map) screens.get("inappitem-promotion-purchaseflow")).put("customizedPurchaseSuccess", new CustomizedPurchaseSuccessDialogScreen());
    	((Map) screens.get("inappitem-promotion-purchaseflow")).put("progressDialog", new PurchaseProgressDialogScreen());
    }
    
	/* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.module.ClientModuleService#createFlow(java.lang.String)
	 */
	public Flow createFlow(String moduleId) {
		// Unknown ids throw here, while createInitParamsProvider returns null for them.
		if(!flows.containsKey(moduleId)) {
			throw new IllegalArgumentException("Flow is not defined for module with id '" + moduleId + "'!");
		}
		// Returns the one instance created in the constructor, not a new flow.
		return (Flow)flows.get(moduleId);
	}

	/* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.module.ClientModuleService#createInitParamsProvider(java.lang.String)
	 */
	public InitParamsProvider createInitParamsProvider(String moduleId) {
		// Returns null for modules without a provider, such as freemium-wrapper or the purchase
		// flow.
		return (InitParamsProvider) initParamsProviders.get(moduleId);
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.module.ClientModuleService#createScreen(com.solsalor.client.sunshine.ui.ScreenIdentifier)
	 */
	public FlexionScreen createScreen(ScreenIdentifier screenIdentifier) {
		String moduleId = screenIdentifier.getModule();
		// Module ids without screens fail here, e.g. "freemium-wrapper".
		if(!screens.containsKey(moduleId)) {
			throw new IllegalArgumentException("Screens are not defined for module with id '" + moduleId + "'!");
		}
		
		String screenId = screenIdentifier.getId();
		// The module is known but the screen is not, e.g. module "client-update" with screen
		// "selector".
		if(!((Map)screens.get(moduleId)).containsKey(screenId)){
			throw new IllegalArgumentException("Screen with id '" + screenId + "' does not exist!");
		}
		
		// For module "language-select" and screen "selector" this returns the single
		// SelectorScreen created in the constructor.
		return (FlexionScreen)((Map)screens.get(moduleId)).get(screenId);
	}

	/* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.module.ClientModuleService#getAllModules()
	 */
	public Set getAllModules() {
		// A new set is built on each call, so changing it leaves the registry alone; it holds five
		// ids.
		Set resultSet = new HashSet(metaFlow);
		resultSet.addAll(purchaseFlowModules);
		return resultSet;
	}

	public Queue getMetaFlow() {
		// Returns the internal queue itself, so polling it removes entries for every later caller
		// of this service.
		return metaFlow;
	}
	
}
