/*
 * Wraps a single shared Play Billing client. The constructor builds the client with this object as
 * its purchase listener and starts connecting. launchPurchase records the caller's listener and
 * product, then opens the billing flow. onPurchasesUpdated reports whether that product is among
 * the returned purchases. The listener and pending product are overwritten by each launch, so only
 * the latest caller hears a result.
 */
package com.valsadex.ieltspractice.billing;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * One instance around the Play Billing client: it connects, launches the purchase of an offered
 * product and reports whether the purchase completed.
 */
public class BillingClientLifecycle implements PurchasesUpdatedListener, BillingClientStateListener {
    public static final String SKU_REMOVE_ADS = "remove_ads";

    public interface PurchaseListener {
        void onPurchaseFinished(boolean purchased);
    }

    private static volatile BillingClientLifecycle instance;

    /**
     * Products launchPurchase accepts; any other id fails at once without opening the flow.
     */
    private final List<String> skus;
    private final BillingClient billingClient;
    private PurchaseListener purchaseListener;
    /**
     * Product of the latest launch; onPurchasesUpdated matches each returned purchase against it.
     */
    private String pendingSku;

    private BillingClientLifecycle(Application application, List<String> skus) {
        this.skus = skus;
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. Later calls return it
     * and do not use their arguments, so the first caller's skus list stays in force.
     */
    public static BillingClientLifecycle getInstance(Application application, List<String> skus) {
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(application, skus);
                }
            }
        }
        return instance;
    }

    /**
     * Launches the purchase of an offered product; the listener hears whether it completed.
     */
    public void launchPurchase(Activity activity, String sku, PurchaseListener listener) {
        purchaseListener = listener;
        pendingSku = sku;
        // Answers false at once when the product is not in skus, or when the client is not ready,
        // for example before setup finishes or after a disconnect.
        if (!skus.contains(sku) || !billingClient.isReady()) {
            listener.onPurchaseFinished(false);
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        boolean purchased = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Example: with pendingSku "remove_ads" and purchases of another product and
                // "remove_ads", the result is true. A non-OK code, such as a user cancel, or a
                // null list leaves it false.
                purchased |= purchase.getSku().equals(pendingSku);
            }
        }
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(purchased);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects at once, with this object as the state listener again.
        billingClient.startConnection(this);
    }
}
