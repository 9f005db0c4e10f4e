package com.solsalor.shared;

/**
 * A value that memory keeps under its id.
 */
public interface IMemorisable extends ITranscodable {

    Integer getId();
}
