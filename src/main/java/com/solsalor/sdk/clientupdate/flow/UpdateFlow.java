/*
 * Client-update flow that exposes one TransitionList, built per instance and returned as the same
 * list on every call.
 */
package com.solsalor.sdk.clientupdate.flow;

import com.solsalor.client.sunshine.flow.Flow;

import java.util.List;

public class UpdateFlow implements Flow {

    private final List transitions = new TransitionList(this);

    @Override
    public List getTransitions() {
        return transitions;
    }
}
