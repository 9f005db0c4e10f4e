package com.solsalor.client.sunshine.module;

import com.solsalor.client.core.IClientContext;

import java.util.Map;

/**
 * Gives the parameters a module sends to the server with ClientInitAction.
 */
public interface InitParamsProvider {

    Map<String, String> getInitParams(IClientContext context);
}
