package com.norsalor.util;

/**
 * Stand-in for the billing helper's purchase record.
 */
public class Purchase {
    private static int sOrders;

    String mSku;
    String mOrderId;
    String mPackageName;
    long mPurchaseTime;

    Purchase(String sku) {
        mSku = sku;
        // Order id comes from a counter and time from the local clock; the billing helper's
        // Purchase parses both from the store's JSON.
        mOrderId = "order." + (++sOrders);
        mPurchaseTime = System.currentTimeMillis();
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /** 0: purchased */
    public int getPurchaseState() {
        return 0;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase " + mSku + " " + mOrderId;
    }
}
