package com.solsalor.shared.communication;

/**
 * The HTTP headers that tell the server which product sends a request.
 */
public enum ProductHttpHeader {

    X_ACC_PRODUCT_TYPE("X-Acc-Product-Type"),
    X_ACC_PRODUCT_VERSION("X-Acc-Product-Version");

    private final String fieldName;

    ProductHttpHeader(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
