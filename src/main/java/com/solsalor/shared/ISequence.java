package com.solsalor.shared;

/**
 * A memorised sequence of values.
 */
public interface ISequence extends IMemorisable {
}
