package com.solsalor.shared;

/**
 * The product version and type that actions are encoded for.
 */
public interface IContext {

    ProductVersion getProductVersion();

    ProductType getProductType();
}
