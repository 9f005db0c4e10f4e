/*
 * Starts client flows by module id, or starts the next module queued for auto start, once init has
 * given it the modules and that queue.
 */
package com.solsalor.client.sunshine.flow;

import com.solsalor.client.sunshine.module.ClientModule;

import java.util.Map;
import java.util.Queue;

public interface FlowService {

    /**
     * ClientInitSuccessActionExecutor passes the modules it builds here, keyed by module id.
     */
    void init(Map<String, ClientModule> modules, Queue<String> autoStartModules);

    /**
     * Starts the next auto-start module.
     */
    void startClientFlow();

    void startClientFlow(String moduleId);

    void startClientFlow(String moduleId, FlowLifecycleCallback lifecycleCallback);

    boolean isInitialized();
}
