package com.solsalor.shared;

/**
 * Marks an action during whose execution a progress dialog blocks the UI.
 */
public interface IUIBlocker {
}
