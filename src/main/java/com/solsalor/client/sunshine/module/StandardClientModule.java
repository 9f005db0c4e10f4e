/*
 * Module value whose id, flow and configuration are fixed at construction and returned unchanged,
 * with fields never reassigned.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.client.sunshine.flow.Flow;

public class StandardClientModule implements ClientModule {

    private final String id;
    private final Flow flow;
    private final ClientModuleConfig config;
    
    public StandardClientModule(String id, Flow flow, ClientModuleConfig config) {
        this.id = id;
        this.flow = flow;
        this.config = config;
    }


	public String getId() {
		return id;
	}


	public Flow getFlow() {
		return flow;
	}


	public ClientModuleConfig getConfig() {
		return config;
	}
}
