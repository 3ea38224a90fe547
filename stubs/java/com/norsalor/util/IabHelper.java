package com.norsalor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play in-app billing helper and the store behind it. Setup succeeds;
 * the store owns nothing, and a purchase flow ends unpaid, unless a test's own call (pay, own)
 * says otherwise. A flow starts the store's purchase screen and ends when its result comes back
 * through handleActivityResult.
 */
public class IabHelper {
    public static final String ACTION_PURCHASE = "com.norsalor.util.STORE_PURCHASE";
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_UNPAID = 6;
    static final int RESPONSE_NOT_OWNED = 8;
    static final int USER_CANCELLED = -1005;

    // the store: skus the user pays for in the next flow, and what the user owns
    static final Set<String> sPaid = new HashSet<String>();
    static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** A test's own call: the user pays for sku in the next purchase flow. */
    public static void pay(String sku) {
        sPaid.add(sku);
    }

    /** A test's own call: the store lists sku as owned. */
    public static void own(String sku) {
        sOwned.put(sku, new Purchase(sku));
    }

    /** A test's own call: the store forgets what it was told. */
    public static void reset() {
        sPaid.clear();
        sOwned.clear();
    }

    Context mContext;
    boolean mSetupDone;
    boolean mAsyncInProgress;
    int mRequestCode;
    String mPurchasingSku;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context) {
        mContext = context;
    }

    /**
     * Setup finishes at once on the calling thread, whereas the real helper binds the billing
     * service and reports later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
    }

    /**
     * Answers before returning, whereas the real helper queries on a background thread and posts
     * the result back.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        for (Purchase purchase : sOwned.values()) {
            purchase.mPackageName = mContext.getPackageName();
            inv.mPurchases.put(purchase.getSku(), purchase);
        }
        listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up.");
        if (mAsyncInProgress) throw new IllegalStateException("Another purchase is in progress.");
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        // A plain intent with the sku as an extra, whereas the real helper starts the store's buy
        // intent through startIntentSenderForResult.
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /** Finishes the pending flow; false when the result is not for it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the real helper, this neither clears mAsyncInProgress nor reads data or checks a
        // purchase signature.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(USER_CANCELLED, "User canceled."), null);
        } else if (sPaid.remove(mPurchasingSku)) {
            Purchase purchase = new Purchase(mPurchasingSku);
            purchase.mPackageName = mContext.getPackageName();
            sOwned.put(mPurchasingSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_UNPAID, "Purchase not paid."), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (sOwned.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Consumed " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(RESPONSE_NOT_OWNED, "Item not owned."));
        }
    }

    public void myFlagEndAsync() {
        mAsyncInProgress = false;
    }

    public void dispose() {
        mSetupDone = false;
        mAsyncInProgress = false;
        mPurchaseListener = null;
    }
}
