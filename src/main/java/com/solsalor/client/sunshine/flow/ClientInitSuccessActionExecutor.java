/*
 * Applies the server's answer to client initialisation in two steps. First it stores the skin's
 * MD5, the colour map and the image information in memory, merging the new image entries over
 * those already held, and tries to persist memory. Then, and only when the action carries module
 * properties, it builds a StandardClientModule for every module id the module service knows, each
 * with a fresh flow, the shared skin and its own properties. It then initialises the flow service
 * with these modules and the meta-flow queue.
 */
package com.solsalor.client.sunshine.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.client.sunshine.module.ClientModule;
import com.solsalor.client.sunshine.module.ClientModuleService;
import com.solsalor.client.sunshine.module.StandardClientModule;
import com.solsalor.client.sunshine.module.StandardClientModuleConfig;
import com.solsalor.client.sunshine.ui.MemoryBackedSkin;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.sunshine.flow.ClientInitSuccessAction;
import com.solsalor.shared.sunshine.localization.LocalizationUtil;
import com.solsalor.shared.sunshine.ui.Skin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the server's skin in memory and hands each module its properties: the modules are set up
 * again with them before the first flow starts.
 */
public class ClientInitSuccessActionExecutor extends ClientActionExecutor<ClientInitSuccessAction> {

    @Override
    public List<IAction> execute(ClientInitSuccessAction action) {
        IMemory memory = clientContext.getMemory();
        memory.set(new StringValue(IId.STRING_VALUE_SKIN_MD5, action.skinMd5));
        memory.set(new TranscodableHashMapValue(IId.MAP_VALUE_SKIN, action.skinColors));
        // The stored image info is copied first so that putAll lets server entries replace stored
        // ones with the same key: stored {a, b} plus new {b, c} gives {a, b, c}, with b taken from
        // the server.
        TranscodableHashMap imageInfo = new TranscodableHashMap(LocalizationUtil.getImageInfoFromMemory(memory));
        imageInfo.putAll(action.imageInfo);
        memory.set(new TranscodableHashMapValue(IId.MAP_VALUE_IMAGE_INFO, imageInfo));
        try {
            // One persist after all three sets writes them together.
            memory.persist();
        } catch (PersistenceException e) {
            // the skin stays in memory for this run
        }

        // With no module properties, the flow service is not initialised here and keeps its
        // earlier state.
        if (!action.moduleProperties.isEmpty()) {
            ClientModuleService moduleService = clientContext.getClientModuleService();
            // All modules share one skin instance, which reads memory on each call, so later skin
            // changes reach every module.
            Skin skin = new MemoryBackedSkin(memory, clientContext);
            Map<String, ClientModule> modules = new HashMap<String, ClientModule>();
            for (String moduleId : moduleService.getAllModules()) {
                Map<String, String> properties = action.moduleProperties.get(moduleId);
                if (properties == null) {
                    // A module the server sent no properties for gets an empty map rather than
                    // null.
                    properties = new TranscodableHashMap();
                }
                modules.put(moduleId, new StandardClientModule(moduleId, moduleService.createFlow(moduleId),
                        new StandardClientModuleConfig(moduleId, skin, properties)));
            }
            clientContext.getFlowService().init(modules, moduleService.getMetaFlow());
        }
        return null;
    }
}
