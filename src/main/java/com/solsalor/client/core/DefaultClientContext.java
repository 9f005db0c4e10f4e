/*
 * Holds one process-wide client context that creates the SDK's services lazily and wires them
 * together. createInstance builds or refreshes the static INSTANCE, and getInstance returns it
 * afterwards. Each service getter is synchronized on that object and builds its service on first
 * call, often by calling other getters, so one request can build a whole chain:
 * getProtocolEndpoint leads to getMemory, getRegistry, getDeviceInfo and getTelephonyService.
 * getRegistry also fills the registry with action-to-executor associations and dependency
 * injectors on its first call.
 */
package com.solsalor.client.core;

import android.app.Activity;
import android.content.Context;

import com.solsalor.client.analytics.FlexionAnalytics;
import com.solsalor.client.communication.EndpointConfig;
import com.solsalor.client.communication.ProtocolEndpoint;
import com.solsalor.client.communication.encryption.BouncyCastleLoader;
import com.solsalor.client.core.flow.PersistFileActionExecutor;
import com.solsalor.client.core.flow.PersistMemoryActionExecutor;
import com.solsalor.client.flow.ActionExecutorService;
import com.solsalor.client.flow.ClientRegistry;
import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.client.flow.ServerDispatchExecutor;
import com.solsalor.client.gms.GooglePlayServicesFacade;
import com.solsalor.client.spi.AvailableServicesInjector;
import com.solsalor.client.spi.DefaultServiceLoader;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.sunshine.EventListenerWithWorkerThread;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.flow.ClientInitSuccessActionExecutor;
import com.solsalor.client.sunshine.flow.DefaultFlowService;
import com.solsalor.client.sunshine.flow.DispatchEventActionExecutor;
import com.solsalor.client.sunshine.flow.FlowService;
import com.solsalor.client.sunshine.flow.SetSessionAttributeActionExecutor;
import com.solsalor.client.sunshine.module.ClientModuleService;
import com.solsalor.client.sunshine.module.DefaultClientModuleService;
import com.solsalor.client.sunshine.persistence.MemoryBackedPersistenceService;
import com.solsalor.client.sunshine.persistence.PersistenceService;
import com.solsalor.client.sunshine.ui.DefaultScreenService;
import com.solsalor.client.sunshine.ui.ScreenService;
import com.solsalor.client.sunshine.ui.menu.MenuItemProvider;
import com.solsalor.client.sunshine.ui.menu.SingleMenuItemProvider;
import com.solsalor.client.ui.RunOnUIThreadInvocationHandler;
import com.solsalor.client.ui.progressdialog.IProgressDialogManager;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.sdk.billing.flow.DeliverPurchaseResultSuccessAction;
import com.solsalor.sdk.billing.flow.DeliverPurchaseResultSuccessActionExecutor;
import com.solsalor.sdk.billing.flow.ErrorAction;
import com.solsalor.sdk.billing.flow.ErrorActionExecutor;
import com.solsalor.sdk.billing.flow.GetInAppItemPurchaseTicketAction;
import com.solsalor.sdk.billing.flow.GetItemMappingCacheAction;
import com.solsalor.sdk.billing.flow.GetPurchaseFromTicketAction;
import com.solsalor.sdk.billing.flow.GetSdkAvailabilityCacheAction;
import com.solsalor.sdk.billing.flow.InitSdkFatAction;
import com.solsalor.sdk.billing.flow.InitiatePurchaseSuccessAction;
import com.solsalor.sdk.billing.flow.InitiatePurchaseSuccessActionExecutor;
import com.solsalor.sdk.billing.flow.LegacyFortumoPurchaseResultAction;
import com.solsalor.sdk.billing.flow.SetCacheItemAction;
import com.solsalor.sdk.billing.flow.SetCacheItemActionExecutor;
import com.solsalor.sdk.billing.flow.SetItemMappingCacheAction;
import com.solsalor.sdk.billing.flow.SetItemMappingCacheActionExecutor;
import com.solsalor.sdk.billing.flow.SetSdkAvailabilityCacheAction;
import com.solsalor.sdk.billing.flow.SetSdkAvailabilityCacheActionExecutor;
import com.solsalor.sdk.billing.flow.UpdateCacheAction;
import com.solsalor.sdk.billing.flow.digitalwallet.client.DigitalWalletPreparePurchaseFlowSuccessAction;
import com.solsalor.sdk.billing.flow.digitalwallet.client.DigitalWalletPreparePurchaseFlowSuccessActionExecutor;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DeliverPurchaseResultAction;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DigitalWalletPreparePurchaseFlowAction;
import com.solsalor.sdk.billing.flow.operator.WebserviceIdentificationActionExecutor;
import com.solsalor.sdk.billing.flow.operator.client.WebserviceIdentificationAction;
import com.solsalor.sdk.billing.flow.operator.server.WebserviceIdentificationSuccessAction;
import com.solsalor.sdk.billing.flow.promotion.client.PromotionPurchaseSuccessAction;
import com.solsalor.sdk.billing.flow.promotion.server.PromotionPurchaseAction;
import com.solsalor.sdk.promotion.inappitem.flow.PromotionPurchaseSuccessActionExecutor;
import com.solsalor.shared.ContextInjector;
import com.solsalor.shared.IId;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.core.DeviceInfoInjector;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.flow.client.PersistFileAction;
import com.solsalor.shared.flow.client.PersistMemoryAction;
import com.solsalor.shared.flow.server.IdentifyAction;
import com.solsalor.shared.flow.server.LocalizationAction;
import com.solsalor.shared.obbdownloader.ObbDownloaderJsonAction;
import com.solsalor.shared.sunshine.flow.ClientInitAction;
import com.solsalor.shared.sunshine.flow.ClientInitSuccessAction;
import com.solsalor.shared.sunshine.flow.DispatchEventAction;
import com.solsalor.shared.sunshine.flow.SetSessionAttributeAction;
import com.solsalor.shared.sunshine.interstitial.InterstitialIdentifyAction;

import java.security.Provider;

public class DefaultClientContext implements IClientContext {

    /**
     * Shared by the static methods below, which are synchronized on the class so creation and
     * lookup do not interleave.
     */
    protected static IClientContext INSTANCE = null;

    /**
     * When an instance already exists it is kept and only its contexts are replaced, so services
     * built earlier keep the context they were created with.
     */
    public synchronized static IClientContext createInstance(final Context context) {
        if(INSTANCE != null) {
            INSTANCE.setAppContext(context);
        } else {
            INSTANCE = new DefaultClientContext(context);
        }
        return INSTANCE;
    }

    /**
     * Throws until createInstance has been called once.
     */
    public synchronized static IClientContext getInstance() {
        if(INSTANCE == null) {
            throw new IllegalStateException("Client Context does not exist!");
        }
        return INSTANCE;
    }

    /**
     * Lets callers test for an instance without the IllegalStateException that getInstance throws.
     */
    public synchronized static boolean isAlive() {
        return INSTANCE != null;
    }

    /**
     * Each of these fields stays null until its getter first runs and is then reused for the life
     * of the instance.
     */
    private Activity currentActivity;
    private Context appContext;
    private ProtocolEndpoint protocolEndpoint;
    private IRegistry registry;
    private IDeviceInfo deviceInfo;
    private ITelephonyService telephonyService;
    private IFileService fileService;
    private IMemory memory;
    private FlexionAnalytics analytics;
    private IActionExecutorService actionExecutorService;
    private GooglePlayServicesFacade gpsFacade;
    private ServiceLoader serviceLoader;
    private ScreenService screenService;
    private Session session;
    private EventListenerWithWorkerThread eventListener;
    private FlowService flowService;
    private ClientModuleService clientModuleService;
    private PackageService packageService;
    private PersistenceService persistenceService;
    private MenuItemProvider menuItemProvider;

    /**
     * Protected so instances normally come from createInstance.
     */
    protected DefaultClientContext(final Context context) {
        setAppContext(context);
    }

    /**
     * Throws when neither setCurrentActivity nor an Activity passed to setAppContext has supplied
     * one.
     */
    @Override
    public synchronized Activity getCurrentActivity() {
        if(currentActivity == null) {
            throw new IllegalStateException("No activity in context!");
        }
        return currentActivity;
    }

    /**
     * The activity must be non-null, since its application context is read at once and replaces
     * appContext.
     */
    @Override
    public synchronized void setCurrentActivity(final Activity currentActivity) {
        this.currentActivity = currentActivity;
        this.appContext = this.currentActivity.getApplicationContext();
    }

    @Override
    public synchronized Context getAppContext() {
        if(appContext == null) {
            throw new IllegalStateException("No application context in context!");
        }
        return appContext;
    }

    /**
     * Always stores the application context, not the given one; an Activity argument is
     * additionally recorded as the current activity.
     */
    @Override
    public synchronized void setAppContext(final Context context) {
        this.appContext = context.getApplicationContext();
        if(context instanceof Activity) {
            this.currentActivity = (Activity) context;
        }
    }

    @Override
    public String getApplicationPackageName() {
        return appContext.getPackageName();
    }

    /**
     * Building the endpoint pulls in memory, registry and analytics, so the first call can
     * construct most of the other services.
     */
    @Override
    public synchronized ProtocolEndpoint getProtocolEndpoint() {
        if (protocolEndpoint == null) {
            protocolEndpoint = new ProtocolEndpoint(new EndpointConfig(getMemory()), getRegistry(), getAnalytics());
        }
        return protocolEndpoint;
    }

    /**
     * Loads the security provider from BouncyCastleLoader and builds Memory from the
     * registry-backed converter, file service, package name and the device's unique id; the
     * synchronized getters are re-entrant, so these nested calls run on the same lock.
     */
    @Override
    public synchronized IMemory getMemory() {
        if (memory == null) {
            final Provider provider = BouncyCastleLoader.loadProvider(getAppContext());
            memory = new Memory(provider, new MemorisableConverter(getRegistry()), getFileService(), getApplicationPackageName(), getDeviceInfo().getUniqueDeviceId());
        }
        return memory;
    }

    /**
     * The IMEI is read from the telephony service once, here, and fixed into DeviceInfo for its
     * lifetime.
     */
    @Override
    public synchronized IDeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(getAppContext(), getTelephonyService().getImei());
        }

        return deviceInfo;
    }

    @Override
    public synchronized IFileService getFileService() {
        if (fileService == null) {
            fileService = new FileService(getAppContext());
        }
        return fileService;
    }

    @Override
    public synchronized ITelephonyService getTelephonyService() {
        if(telephonyService == null) {
            telephonyService = new TelephonyService(getAppContext());
        }
        return telephonyService;
    }

    /**
     * Passes this context and the registry, so creating the executor service also fills the
     * registry if it is still empty.
     */
    @Override
    public synchronized IActionExecutorService getActionExecutorService() {
        if (actionExecutorService == null) {
            actionExecutorService = new ActionExecutorService(this, getRegistry());
        }
        return actionExecutorService;
    }

    /**
     * The field is assigned before the associations and injectors are added, and this block runs
     * only while the field is null, so each is added once per context instance.
     */
    @Override
    public synchronized IRegistry getRegistry() {
        if (registry == null) {
            registry = ClientRegistry.getInstance();

            // Each call pairs an action id with its action class and a new executor instance; many
            // actions share the ServerDispatchExecutor type while the others each get their own
            // executor class.
            registry.associate(IId.ACTION_PERSIST_FILE, PersistFileAction.class, new PersistFileActionExecutor());
            registry.associate(IId.ACTION_INTERSTITIAL_IDENTIFY, InterstitialIdentifyAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SET_SESSION_ATTRIBUTE, SetSessionAttributeAction.class, new SetSessionAttributeActionExecutor());
            registry.associate(IId.ACTION_DISPATCH_EVENT, DispatchEventAction.class, new DispatchEventActionExecutor());

            registry.associate(IId.ACTION_OBB_DOWNLOADER_JSON, ObbDownloaderJsonAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_CLIENT_INIT, ClientInitAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_CLIENT_INIT_SUCCESS, ClientInitSuccessAction.class, new ClientInitSuccessActionExecutor());

            registry.associate(IId.ACTION_LOCALIZATION, LocalizationAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_PERSIST_MEMORY, PersistMemoryAction.class, new PersistMemoryActionExecutor());
            // In-app item promotion (flow engine)
            registry.associate(IId.ACTION_PROMOTION_PURCHASE, PromotionPurchaseAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_PROMOTION_PURCHASE_SUCCESS, PromotionPurchaseSuccessAction.class, new PromotionPurchaseSuccessActionExecutor());
            // Billing actions
            registry.associate(IId.ACTION_IDENTIFY, IdentifyAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_INIT_SDK_FAT_ACTION, InitSdkFatAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_UPDATE_CACHE, UpdateCacheAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_GET_SDK_AVAILABILITY_CACHE, GetSdkAvailabilityCacheAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_GET_ITEM_MAPPING_CACHE, GetItemMappingCacheAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_INITIATE_PURCHASE, GetInAppItemPurchaseTicketAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_GET_PURCHASE_FROM_TICKET_ACTION, GetPurchaseFromTicketAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_CONSUME_PURCHASE, ConsumePurchaseAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_DELIVER_PURCHASE_RESULT, DeliverPurchaseResultAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_LEGACY_FORTUMO_PURCHASE_RESULT, LegacyFortumoPurchaseResultAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW, DigitalWalletPreparePurchaseFlowAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_WEBSERVICE_IDENTIFICATION_SUCCESS_ACTION, WebserviceIdentificationSuccessAction.class, new ServerDispatchExecutor());
            registry.associate(IId.ACTION_SDK_SET_CACHE_ITEM, SetCacheItemAction.class, new SetCacheItemActionExecutor());
            registry.associate(IId.ACTION_SDK_DELIVER_PURCHASE_RESULT_SUCCESS, DeliverPurchaseResultSuccessAction.class, new DeliverPurchaseResultSuccessActionExecutor());
            registry.associate(IId.ACTION_SET_SDK_AVAILABILITY_CACHE, SetSdkAvailabilityCacheAction.class, new SetSdkAvailabilityCacheActionExecutor());
            registry.associate(IId.ACTION_SET_ITEM_MAPPING_CACHE, SetItemMappingCacheAction.class, new SetItemMappingCacheActionExecutor());
            registry.associate(IId.ACTION_SDK_INITIATE_PURCHASE_SUCCESS, InitiatePurchaseSuccessAction.class, new InitiatePurchaseSuccessActionExecutor());
            registry.associate(IId.ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW_SUCCESS, DigitalWalletPreparePurchaseFlowSuccessAction.class, new DigitalWalletPreparePurchaseFlowSuccessActionExecutor());
            registry.associate(IId.ACTION_SDK_ERROR, ErrorAction.class, new ErrorActionExecutor());
            registry.associate(IId.ACTION_WEBSERVICE_IDENTIFICATION_ACTION, WebserviceIdentificationAction.class, new WebserviceIdentificationActionExecutor());

            // Injectors are added after every association; their construction also creates device
            // info, telephony and the service loader if these do not exist yet.
            registry.addDependencyInjector(new ClientContextInjector(this));
            registry.addDependencyInjector(new ContextInjector(registry));
            registry.addDependencyInjector(new MemoryInjector(this));
            registry.addDependencyInjector(new NetworkStatusInjector(getDeviceInfo()));
            registry.addDependencyInjector(new TelephonyInfoInjector(getTelephonyService()));
            registry.addDependencyInjector(new DeviceInfoInjector(getDeviceInfo()));
            registry.addDependencyInjector(new AvailableServicesInjector(getServiceLoader()));
        }
        return registry;
    }

    /**
     * Shares the same service loader instance as the registry's AvailableServicesInjector.
     */
    @Override
    public synchronized FlexionAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = new FlexionAnalytics(getAppContext(), getServiceLoader());
        }
        return analytics;
    }

    @Override
    public synchronized GooglePlayServicesFacade getGooglePlayServicesFacade() {
        if(gpsFacade == null) {
            gpsFacade = new GooglePlayServicesFacade(getAppContext());
        }
        return gpsFacade;
    }

    @Override
    public synchronized ServiceLoader getServiceLoader() {
        if(serviceLoader == null) {
            serviceLoader = new DefaultServiceLoader();
        }
        return serviceLoader;
    }

    /**
     * Callers receive a proxy built by RunOnUIThreadInvocationHandler for the ScreenService
     * interface, not the DefaultScreenService object itself.
     */
    @Override
    public synchronized ScreenService getScreenService() {
        if(screenService == null) {
            screenService = RunOnUIThreadInvocationHandler.newProxyInstance(new DefaultScreenService(), ScreenService.class, this);
        }
        return screenService;
    }

    @Override
    public synchronized Session getSession() {
        if(session == null) {
            session = new Session();
        }
        return session;
    }

    /**
     * Always throws; this context offers no progress dialog manager.
     */
    @Override
    public IProgressDialogManager getProgressDialogManager() {
        throw new UnsupportedOperationException("Progress dialog management is not implemented here!");
    }

    /**
     * init is called once, right after creation and under the lock, so no caller receives the
     * listener before it has been initialised.
     */
    @Override
    public synchronized EventListener getEventListener() {
        if(eventListener == null) {
            eventListener = new EventListenerWithWorkerThread();
            eventListener.init();
        }
        return eventListener;
    }

    /**
     * Built from the shared event listener and session, and passes the static INSTANCE rather than
     * this.
     */
    @Override
    public synchronized FlowService getFlowService() {
        if(flowService == null) {
            flowService = new DefaultFlowService(getEventListener(), INSTANCE, getSession());
        }
        return flowService;
    }

    @Override
    public synchronized ClientModuleService getClientModuleService() {
        if(clientModuleService == null) {
            clientModuleService = new DefaultClientModuleService();
        }
        return clientModuleService;
    }

    @Override
    public synchronized PackageService getPackageService() {
        if(packageService == null) {
            packageService = new PackageService(getAppContext());
        }
        return packageService;
    }

    /**
     * Persistence is layered over the same Memory instance that getMemory returns.
     */
    @Override
    public synchronized PersistenceService getPersistenceService() {
        if (persistenceService == null) {
            persistenceService = new MemoryBackedPersistenceService(getMemory());
        }
        return persistenceService;
    }

    /**
     * Combines the session, flow service and event listener, so the first call can create all
     * three.
     */
    @Override
    public synchronized MenuItemProvider getMenuItemProvider() {
        if(menuItemProvider == null) {
            menuItemProvider = new SingleMenuItemProvider(getSession(), getFlowService(), getEventListener());
        }
        return menuItemProvider;
    }
}
