/*
 * Central access point of the client. Each getter returns one service that executors, injectors
 * and screens use, such as the protocol endpoint, memory, file and telephony services, analytics,
 * the registry and the flow engine's services. The current activity and the application context
 * also have setters, so they can be replaced while the client runs.
 */
package com.solsalor.client.core;

import android.app.Activity;
import android.content.Context;

import com.solsalor.client.analytics.FlexionAnalytics;
import com.solsalor.client.communication.IProtocolEndpoint;
import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.client.gms.GooglePlayServicesFacade;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.flow.FlowService;
import com.solsalor.client.sunshine.module.ClientModuleService;
import com.solsalor.client.sunshine.persistence.PersistenceService;
import com.solsalor.client.sunshine.ui.ScreenService;
import com.solsalor.client.sunshine.ui.menu.MenuItemProvider;
import com.solsalor.client.ui.progressdialog.IProgressDialogManager;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.IMemory;

/**
 * The client's services.
 */
public interface IClientContext extends AndroidContextProvider {

    void setCurrentActivity(Activity activity);

    Context getAppContext();

    void setAppContext(Context context);

    String getApplicationPackageName();

    IProtocolEndpoint getProtocolEndpoint();

    /**
     * MemoryInjector calls this at each injection rather than keeping the result, so it always
     * reaches whatever memory is current.
     */
    IMemory getMemory();

    IDeviceInfo getDeviceInfo();

    IFileService getFileService();

    ITelephonyService getTelephonyService();

    IActionExecutorService getActionExecutorService();

    /**
     * ServerDispatchExecutor injects a server action's dependencies through this registry before
     * sending the action.
     */
    IRegistry getRegistry();

    FlexionAnalytics getAnalytics();

    GooglePlayServicesFacade getGooglePlayServicesFacade();

    ServiceLoader getServiceLoader();

    IProgressDialogManager getProgressDialogManager();

    PackageService getPackageService();

    // Flow engine (sunshine)
    ScreenService getScreenService();

    Session getSession();

    EventListener getEventListener();

    /**
     * ClientInitSuccessActionExecutor initialises this service with the modules it builds.
     */
    FlowService getFlowService();

    /**
     * ClientInitSuccessActionExecutor gets module ids, fresh flows and the meta-flow queue from
     * this service.
     */
    ClientModuleService getClientModuleService();

    PersistenceService getPersistenceService();

    MenuItemProvider getMenuItemProvider();
}
