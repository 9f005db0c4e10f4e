package com.solsalor.client.sunshine.state;

/**
 * Executing an end state ends its flow.
 */
public interface EndState extends State {
}
