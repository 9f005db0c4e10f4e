package com.prime31;

/**
 * Holds the FSDK API expiration time, in seconds since the epoch, and tells whether it has passed.
 * Without a time the API does not expire.
 */
public class f15b8344538f4b299f60240af7d741ed {

    private Integer a;

    public void a(int expirationTime) {
        this.a = expirationTime;
    }

    public boolean b() {
        return a != null && System.currentTimeMillis() / 1000 >= a;
    }
}
