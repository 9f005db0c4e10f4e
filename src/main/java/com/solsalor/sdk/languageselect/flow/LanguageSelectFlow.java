package com.solsalor.sdk.languageselect.flow;

import com.solsalor.client.sunshine.DefaultStateMachine.Transition;
import com.solsalor.client.sunshine.event.AndroidEvent;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.sdk.clientupdate.flow.EmptyEndState;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user choose the language that the SDK sends to the server. It waits for the event that
 * started it: an automatic start or a locale change asks only when the choice is missing or the
 * device's language changed; a start from the menu always asks.
 */
public class LanguageSelectFlow implements Flow {

    private final List<Transition> transitions = Arrays.asList(
            new Transition(StartState.class, FlowEvent.AUTO_START.getId(), LanguageCheckState.class),
            new Transition(StartState.class, AndroidEvent.LOCALE_CHANGED.getId(), LanguageCheckState.class),
            new Transition(StartState.class, FlowEvent.START_FROM_UI.getId(), SelectorScreenState.class),

            new Transition(LanguageCheckState.class, LanguageSelectEvent.SELECT.getId(), SelectorScreenState.class),
            new Transition(LanguageCheckState.class, LanguageSelectEvent.SKIP.getId(), EmptyEndState.class),

            new Transition(SelectorScreenState.class, LanguageSelectEvent.LANGUAGE_SELECTED.getId(), LocalizeState.class),
            new Transition(SelectorScreenState.class, LanguageSelectEvent.CLOSE.getId(), EmptyEndState.class),
            new Transition(SelectorScreenState.class, AndroidEvent.BACK.getId(), EmptyEndState.class),

            new Transition(LocalizeState.class, LanguageSelectEvent.LOCALIZED.getId(), EmptyEndState.class),
            new Transition(LocalizeState.class, LanguageSelectEvent.NO_CONNECTION.getId(), NoConnectionScreenState.class),

            new Transition(NoConnectionScreenState.class, LanguageSelectEvent.RETRY.getId(), LocalizeState.class),
            new Transition(NoConnectionScreenState.class, LanguageSelectEvent.CLOSE.getId(), EmptyEndState.class),
            new Transition(NoConnectionScreenState.class, AndroidEvent.BACK.getId(), EmptyEndState.class));

    @Override
    public List<Transition> getTransitions() {
        return transitions;
    }
}
