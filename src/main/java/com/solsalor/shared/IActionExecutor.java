package com.solsalor.shared;

import java.util.List;
import java.util.Map;

/**
 * Runs actions of one kind and returns the actions that follow from them.
 */
public interface IActionExecutor<A extends IAction> {

    void execute(String actionId) throws Error;

    List<IAction> execute(Map<String, String> requestProperties, A action) throws Error;

    List<IAction> execute(A action) throws Error;
}
