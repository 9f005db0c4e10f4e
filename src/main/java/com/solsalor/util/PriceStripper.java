package com.solsalor.util;

public class PriceStripper {

    /**
     * Reduces a price text such as "£1.99" or "1,99 EUR" to its amount, "1.99".
     */
    public static String getPriceFromString(String price) {
        return price.replaceAll("[^0-9.,]", "").replace(',', '.');
    }
}
