package com.solsalor.client.sunshine.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public state method that handles the named events without a transition. The method takes
 * (Activity, Session, ClientModuleConfig, EventListener, Object[]).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnEvent {

    String[] event();
}
