/*
 * Forwards an activity's lifecycle, back key and configuration changes into the client framework.
 * onCreate builds a fresh client context for the activity, loads persisted memory, resets the
 * session and the event listener, and shows a progress dialog. It then registers every client
 * module with the flow service and, on a new thread, sends a ClientInitAction carrying each
 * module's init parameters before starting the client flow. The later lifecycle callbacks turn
 * into AndroidEvent values sent to the listener, so onCreate must run first or the listener field
 * is still null.
 */
package com.solsalor.client.sunshine;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.module.ClientModule;
import com.solsalor.client.sunshine.module.ClientModuleService;
import com.solsalor.client.sunshine.module.InitParamsProvider;
import com.solsalor.client.sunshine.module.StandardClientModule;
import com.solsalor.client.sunshine.module.StandardClientModuleConfig;
import com.solsalor.client.sunshine.ui.ConfigChangeHandler;
import com.solsalor.client.sunshine.ui.MemoryBackedSkin;
import com.solsalor.client.util.CountryUtil;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.flow.Context;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.sunshine.flow.ClientInitAction;
import com.solsalor.shared.sunshine.localization.LocalizationUtil;
import com.solsalor.util.LogTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Delegator {

    /**
     * Session attribute key under which setFlexionActivityName stores the activity name.
     */
    public static final String FLEXION_ACTIVITY_NAME = "flexionActivityName";

    private static final String TAG = LogTag.COMMON.getTag(Delegator.class);

    /**
     * Replaced on every onCreate; all other methods and the init thread read whichever context was
     * created last.
     */
    private IClientContext context;

    /**
     * Taken from the context in onCreate; null before that, so calling the event methods earlier
     * throws NullPointerException.
     */
    private EventListener listener;

    private ConfigChangeHandler configChangeHandler;

    private final ProductType productType;

    public Delegator(ProductType productType) {
        this.productType = productType;
    }

    // =========================================================
    // Activity life cycles
    // =========================================================
    public final void onCreate(Bundle savedInstanceState, Activity activity) {

        // This runs before initContext, so it uses the context and listener left by an earlier
        // onCreate on this same instance. A new process has none, and its activity starts afresh.
        if (savedInstanceState != null && context != null) {
            onRecreate(savedInstanceState, activity);
        }

        initContext(activity);

        Configuration configuration = context.getCurrentActivity().getResources()
                .getConfiguration();

        configChangeHandler = new ConfigChangeHandler(configuration, context.getFlowService(),
                context.getEventListener());

        listener = context.getEventListener();
        listener.reset();

        initClientFlow();
    }

    /**
     * The registry context is set and memory read before the session is reset; a failed memory
     * read is ignored, so the client still starts with whatever the memory holds.
     */
    private void initContext(Activity activity) {
        context = DefaultClientContext.createInstance(activity);

        context.getRegistry().setContext(
                new Context(ProductVersion.CURRENT, productType));

        try {
            context.getMemory().read();
        } catch (PersistenceException e) {
        }
        context.getSession().reset();
    }

    private void initClientFlow() {
        // The dialog is shown on the calling thread, before the modules are registered and before
        // the init thread starts.
        context.getScreenService().showProgressDialog(context.getCurrentActivity(),
                new MemoryBackedSkin(context.getMemory(), context));

        resetFlowService();

        // the init action runs on a worker thread so the UI thread is not blocked
        sendInitActionOnWorkerThread();
    }

    private void sendInitActionOnWorkerThread() {
        // The thread reads the context field when it runs, not when it is created, so an onCreate
        // that replaces the context in the meantime changes what it uses.
        Thread clientInitThread = new Thread() {
            @Override
            public void run() {
                ClientModuleService moduleService = context.getClientModuleService();

                // The module set is fetched again here, independently of the one used in
                // resetFlowService.
                Set<String> allModuleIds = moduleService.getAllModules();
                try {

                    // If the init action fails, the error is logged and the client flow still
                    // starts.
                    ClientInitAction initAction = createInitAction(allModuleIds);
                    // Only com.solsalor.shared.Error is caught; a runtime exception ends the
                    // thread before startClientFlow is reached.
                    context.getActionExecutorService().execute(initAction);

                } catch (com.solsalor.shared.Error t) {
                    Log.w(TAG, "Client init failed", t);
                }

                context.getFlowService().startClientFlow();
            }
        };

        clientInitThread.start();
    }

    private void resetFlowService() {

        ClientModuleService moduleService = context.getClientModuleService();
        Set<String> allModuleIds = moduleService.getAllModules();
        Map<String, ClientModule> modules = new HashMap<String, ClientModule>();

        // Each module id maps to a StandardClientModule holding a freshly created flow and a
        // config with a null second argument and an empty map.
        for (String s : allModuleIds) {
            modules.put(
                    s, new StandardClientModule(s, moduleService.createFlow(s),
                            new StandardClientModuleConfig(s, null, Collections.emptyMap())));

        }

        // The module map and the meta flow are passed to the flow service in a single init call.
        context.getFlowService().init(modules, moduleService.getMetaFlow());
    }

    private ClientInitAction createInitAction(Set<String> allModuleIds) {
        ClientInitAction clientInitAction = new ClientInitAction();
        Map<String, TranscodableHashMap> moduleParams = new HashMap<String, TranscodableHashMap>();
        for (String moduleID : allModuleIds) {
            // get and extract parameters for action.
            InitParamsProvider initParamsProvider = context.getClientModuleService()
                    .createInitParamsProvider(moduleID);

            Map<String, String> initParams = null;
            // A module without an InitParamsProvider still gets an entry, with an empty parameter
            // map.
            if (initParamsProvider == null) {
                initParams = Collections.emptyMap();
            } else {
                initParams = initParamsProvider.getInitParams(context);
            }
            moduleParams.put(moduleID, new TranscodableHashMap(initParams));
        }
        // Image info goes in under the fixed key image-info-module-id, so it replaces the
        // parameters of a module with that same id.
        addImageInfo(moduleParams);
        clientInitAction.moduleParams = moduleParams;

        // The country is filled in only for the ANDROID product type; otherwise the field keeps
        // whatever value the new action has.
        if (productType == ProductType.ANDROID) {
            clientInitAction.clientInitActionCountry = CountryUtil.getCountry(context);
        }

        return clientInitAction;
    }

    private void addImageInfo(Map<String, TranscodableHashMap> moduleParams) {
        TranscodableHashMap map = LocalizationUtil.getImageInfoFromMemory(context.getMemory());
        moduleParams.put("image-info-module-id", map);
    }

    /**
     * Points the existing context at the recreated activity and sends ON_RECREATE through the
     * listener kept from the earlier onCreate.
     */
    public void onRecreate(Bundle savedInstanceState, Activity activity) {
        context.setCurrentActivity(activity);

        listener.onEvent(AndroidEvent.ON_RECREATE);
    }

    public void onStart(Activity activity) {
        listener.onEvent(AndroidEvent.ON_START);
    }

    public void onResume() {
        listener.onEvent(AndroidEvent.ON_RESUME);
    }

    public final boolean wrappeeOnCreate(Activity activity) {
        return true;
    }

    /**
     * Sends the same ON_RESUME event as onResume and always returns true.
     */
    public final boolean wrappeeOnResume(Activity activity) {
        listener.onEvent(AndroidEvent.ON_RESUME);

        return true;
    }

    public final boolean wrappeeOnStop(Activity activity) {
        listener.onEvent(AndroidEvent.ON_STOP);
        return true;
    }

    public final boolean wrappeeOnDestroy(Activity activity) {
        listener.onEvent(AndroidEvent.ON_DESTROY);
        return true;
    }

    public final void invokeWrappeeFinish(Activity wrapped) {
        wrapped.finish();
    }

    /**
     * The back key is consumed and reported as BACK; every other key returns false, leaving it to
     * the caller.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onEvent(AndroidEvent.BACK);
            return true;
        }

        return false;
    }

    /**
     * configChangeHandler is created in onCreate, so calling this earlier throws
     * NullPointerException.
     */
    public final void onConfigChanged(Configuration newConfig) {
        configChangeHandler.handleConfigChange(newConfig);
    }

    public void onPause() {
        listener.onEvent(AndroidEvent.ON_PAUSE);
    }

    public void onRestart() {
        listener.onEvent(AndroidEvent.ON_RESTART);
    }

    public void onStop() {
        listener.onEvent(AndroidEvent.ON_STOP);
    }

    public void onDestroy() {
        listener.onEvent(AndroidEvent.ON_DESTROY);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Needs a context, so it must follow onCreate; the name is stored in the session of the most
     * recent context.
     */
    public void setFlexionActivityName(String activityName) {
        context.getSession().setAttribute(FLEXION_ACTIVITY_NAME, activityName);
    }

}
