package com.solsalor.shared;

/**
 * The kind of client; its name is sent to the server with every request.
 */
public enum ProductType {
    ANDROID, FLEXION_SDK
}
