/*
 * Pairs a product version with a product type in final fields, giving the value a registry stores
 * as its current context; neither argument is checked, so either may be null.
 */
package com.solsalor.shared.flow;

import com.solsalor.shared.IContext;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.ProductVersion;

public class Context implements IContext {

    private final ProductVersion productVersion;
    private final ProductType productType;

    public Context(ProductVersion productVersion, ProductType productType) {
        this.productVersion = productVersion;
        this.productType = productType;
    }

    @Override
    public ProductVersion getProductVersion() {
        return productVersion;
    }

    @Override
    public ProductType getProductType() {
        return productType;
    }
}
