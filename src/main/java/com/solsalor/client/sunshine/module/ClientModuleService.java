/*
 * Makes the flows, init parameter providers and screens of modules, lists all module ids, and
 * gives the meta-flow queue.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.client.sunshine.ui.FlexionScreen;
import com.solsalor.client.sunshine.ui.ScreenIdentifier;

import java.util.Queue;
import java.util.Set;

public interface ClientModuleService {

    /**
     * ClientInitSuccessActionExecutor calls this once for each module id to build that module.
     */
    Flow createFlow(String moduleId);

    InitParamsProvider createInitParamsProvider(String moduleId);

    FlexionScreen createScreen(ScreenIdentifier screenIdentifier);

    Set<String> getAllModules();

    Queue<String> getMetaFlow();
}
