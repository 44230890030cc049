// Part of the Caltalia purchases SDK stand-in (see Caltalia.kt): a subscription the store reports.
// Written in Java so that callers may read isActive() as a call or as a property.
package com.caltalia.sdk.domain;

public class CaltaliaSubscription {
    private final String productId;
    private final long expiresAt;

    public CaltaliaSubscription(String productId, long expiresAt) {
        this.productId = productId;
        this.expiresAt = expiresAt;
    }

    public String getProductId() {
        return productId;
    }

    /** Expiry in epoch milliseconds. */
    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isActive() {
        return expiresAt > System.currentTimeMillis();
    }
}
