package com.solsalor.shared.communication;

import java.util.Map;

/**
 * An action that can travel as request parameters, as in a GET request.
 */
public interface IParametersAware {

    void acceptParameters(Map<String, String> parameters);

    Map<String, String> offerParameters();
}
