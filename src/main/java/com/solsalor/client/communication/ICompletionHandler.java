package com.solsalor.client.communication;

import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;

import java.util.List;

/**
 * Receives the outcome of an asynchronous request, on the request's background thread.
 */
public interface ICompletionHandler {

    void onComplete(List<IAction> clientActions);

    void onFailure(Error error);
}
