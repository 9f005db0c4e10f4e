/*
 * Writes the action's bytes to the named private file through the client context's file service.
 */
package com.solsalor.client.core.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.shared.IAction;
import com.solsalor.shared.flow.client.PersistFileAction;

import java.io.IOException;
import java.util.List;

/**
 * Saves the file that the action carries into private storage.
 */
public class PersistFileActionExecutor extends ClientActionExecutor<PersistFileAction> {

    @Override
    public List<IAction> execute(PersistFileAction action) throws com.solsalor.shared.Error {
        try {
            clientContext.getFileService().saveToFile(action.data, action.fileName);
        } catch (IOException e) {
            // Any IOException becomes a shared Error with CODE_CLIENT_FILE_NOT_SAVED, and the
            // cause is not kept.
            throw new com.solsalor.shared.Error(com.solsalor.shared.Error.CODE_CLIENT_FILE_NOT_SAVED);
        }
        // Saving yields no further client actions.
        return null;
    }
}
