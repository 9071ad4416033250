// Stand-in for the billing helper's purchase record: c() is the purchased SKU.
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String c() {
        return sku;
    }
}
