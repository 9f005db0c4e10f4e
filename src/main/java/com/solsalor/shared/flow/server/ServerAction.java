package com.solsalor.shared.flow.server;

import com.solsalor.shared.ITimeLimited;
import com.solsalor.shared.flow.BaseAction;

/**
 * Base class for the actions that are sent to the server, which
 * adds the timeout and the GET support.
 *
 */
public abstract class ServerAction extends BaseAction implements ITimeLimited,
        IServerAction {

    /**
     * The time limit (in seconds) for the action execution; zero (0) by default.
     */
    protected int timeout;

    /**
     * <code>true</code> if the action should be sent to the server within a GET request;
     * <code>false</code> by default.
     */
    protected boolean requiresGET;

    public ServerAction() {
        timeout = 0;

        requiresGET = false;
    }

    @Override
    public int getTimeoutInSeconds() {
        return this.timeout;
    }

    @Override
    public void setTimeoutInSeconds(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean requiresGET() {
        return this.requiresGET;
    }

    @Override
    public void setRequiresGET(boolean requiresGET) {
        this.requiresGET = requiresGET;
    }

    /**
     * Get the string from an object
     *
     * @param valueAsObject The object to extract a string from
     * @return The string extracted from the object or the empty string if it has not been
     * possible to extract a string
     */
    protected static final String valueToString(Object valueAsObject) {
        // the value may be either a String or a String array; in both cases we want to end
        // up with a single string value
        String value;
        // For an array only the first element is kept, e.g. {"en", "de"} gives "en", so the array
        // must not be empty. A null or any other type gives an empty string.
        if (valueAsObject instanceof String[]) {
            String[] array = (String[]) valueAsObject;
            value = array[0];
        } else if (valueAsObject instanceof String) {
            value = (String) valueAsObject;
        } else {
            value = "";
        }
        return value;
    }
}
