/*
 * Runs a game's billing and ad calls and prints each answer to standard output. onCreate shows a
 * banner, asks its controller for an ad, and starts a Calls chain on the SDK's billing service.
 * That chain's then-runnable starts a second chain on the simulated service, and the second
 * chain's end sets finished. Within a chain each call is made from the previous call's callback,
 * on success and on error alike, so every step runs once whatever the answers.
 */
package com.solsalor.example;

import android.app.Activity;
import android.os.Bundle;

import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerView;
import com.evvavo.sdk.android.view.thirdParty.AdmobBannerController;
import com.evvavo.sdk.android.view.thirdParty.ExternalAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalBannerController;
import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.test.billing.SimulatedFlexionBillingService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The game: asks the SDK's billing service, the simulated one and an ad network for what a game
 * needs, and prints each answer.
 */
public class GameActivity extends Activity {

    /** The items the game sells; the last one is not in any catalogue. */
    static final List<String> ITEM_IDS = Arrays.asList("gold_coins", "magic_sword", "unknown_item");
    /**
     * Bought in both chains; after a success or pending outcome, the token of this new purchase is
     * the one consumed.
     */
    static final String ITEM_TO_BUY = "gold_coins";
    /**
     * The host adds this same id to the ad units that have an ad, before the app is launched.
     */
    static final String AD_UNIT = "example-banner";

    /** Set when every call has answered. */
    static volatile boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BannerView banner = new BannerView(this);
        setContentView(banner);

        ExternalBannerInfo adInfo = new ExternalBannerInfo();
        adInfo.getNetworkSettings().put("adunitid", AD_UNIT);
        // No billing step waits on this listener, so its line may print before, between or after
        // the billing lines.
        new AdmobBannerController(banner, adInfo).loadBanner(new ExternalAdListener() {
            public void onReceiveAd(ExternalBannerController controller) {
                print("ads", "loadBanner", "received an ad");
            }

            public void onFailedToReceiveAd(ExternalBannerController controller) {
                print("ads", "loadBanner", "no ad");
            }

            public void onClick(ExternalBannerController controller) {
                print("ads", "loadBanner", "clicked");
            }
        });

        // The simulated service is not called until this chain's done() runs its then-runnable, so
        // the two chains never overlap.
        new Calls("billing", Flexion.createBillingService(this), new Runnable() {
            public void run() {
                new Calls("simulated", new SimulatedFlexionBillingService(GameActivity.this), new Runnable() {
                    public void run() {
                        // Set only here, after both chains have printed done; it is volatile
                        // because the host reads it from its own loop on another thread.
                        finished = true;
                    }
                }).start();
            }
        }).start();
    }

    /**
     * For example, this prints "[example] billing.getPurchases: 0: " when getPurchases returns an
     * empty map.
     */
    static void print(String service, String call, String answer) {
        System.out.println("[example] " + service + "." + call + ": " + answer);
    }

    static String describe(BillingError error) {
        return "error " + error.getResponseType() + " (" + error + ")";
    }

    static String describe(Purchase p) {
        return p.getItemId() + " " + p.getState() + " token=" + p.getToken();
    }

    /** The game's calls on one billing service, each made when the one before has answered. */
    private class Calls {
        private final String name;
        private final FlexionBillingService service;
        private final Runnable then;
        /**
         * A token that getPurchases reported as owned. With several, the last one in the map's
         * iteration order wins; it stays null when none is owned or the query fails.
         */
        private String ownedToken;

        Calls(String name, FlexionBillingService service, Runnable then) {
            this.name = name;
            this.service = service;
            this.then = then;
        }

        void start() {
            service.isBillingSupported(ItemType.IN_APP, new OnQueryBillingSupportedCallback() {
                public void onSuccess(ItemType itemType) {
                    print(name, "isBillingSupported", "supported for " + itemType);
                    itemDetails();
                }

                // An error still moves on to getItemDetails, so the later calls show how the
                // service answers regardless.
                public void onError(BillingError error) {
                    print(name, "isBillingSupported", describe(error));
                    itemDetails();
                }
            });
        }

        void itemDetails() {
            service.getItemDetails(ItemType.IN_APP, ITEM_IDS, new OnQueryItemDetailsFinishedCallback() {
                public void onSuccess(ItemType itemType, Map<String, Item> items) {
                    StringBuilder sb = new StringBuilder();
                    for (Item item : items.values()) {
                        sb.append(item.getId()).append(" \"").append(item.getTitle()).append("\" ").append(item.getPrice()).append("; ");
                    }
                    // If the catalogue has gold_coins and magic_sword but not unknown_item, this
                    // prints "2 of 3: " and then both items, each ending in "; ".
                    print(name, "getItemDetails", items.size() + " of " + ITEM_IDS.size() + ": " + sb);
                    purchases();
                }

                public void onError(BillingError error) {
                    print(name, "getItemDetails", describe(error));
                    purchases();
                }
            });
        }

        void purchases() {
            service.getPurchases(ItemType.IN_APP, ITEM_IDS, new OnQueryGetPurchasesFinishedCallback() {
                public void onSuccess(ItemType itemType, Map<String, Purchase> purchases) {
                    StringBuilder sb = new StringBuilder();
                    for (Purchase purchase : purchases.values()) {
                        sb.append(describe(purchase)).append("; ");
                        ownedToken = purchase.getToken();
                    }
                    print(name, "getPurchases", purchases.size() + ": " + sb);
                    // The SDK's service answers on a worker thread it starts, so purchase() is
                    // posted to the UI thread rather than called here.
                    runOnUiThread(() -> purchase());
                }

                public void onError(BillingError error) {
                    print(name, "getPurchases", describe(error));
                    runOnUiThread(() -> purchase());
                }
            });
        }

        /** The purchase screen is the app's UI: it is launched from the UI thread. */
        void purchase() {
            service.launchPurchaseFlow(GameActivity.this, ITEM_TO_BUY, ItemType.IN_APP, "example-payload", new OnPurchaseFinishedCallback() {
                public void onSuccess(Purchase purchase) {
                    print(name, "launchPurchaseFlow", "purchased " + describe(purchase));
                    consume(purchase.getToken());
                }

                // A pending purchase is consumed like a completed one, with its own token.
                public void onPending(Purchase purchase) {
                    print(name, "launchPurchaseFlow", "pending " + describe(purchase));
                    consume(purchase.getToken());
                }

                // With no new purchase, the token found by getPurchases is consumed instead; it
                // may be null.
                public void onUserCanceled() {
                    print(name, "launchPurchaseFlow", "cancelled by the user");
                    consume(ownedToken);
                }

                public void onError(BillingError error) {
                    print(name, "launchPurchaseFlow", describe(error));
                    consume(ownedToken);
                }
            });
        }

        void consume(final String token) {
            // A null token ends the chain without calling the service; the SDK's service would
            // throw IllegalArgumentException for it.
            if (token == null) {
                print(name, "consumePurchase", "nothing to consume");
                done();
                return;
            }
            service.consumePurchase(token, new OnConsumeFinishedCallback() {
                public void onSuccess() {
                    print(name, "consumePurchase", "consumed " + token);
                    done();
                }

                public void onError(BillingError error) {
                    print(name, "consumePurchase", token + ": " + describe(error));
                    done();
                }
            });
        }

        /**
         * Each outcome path reaches here once, provided the service answers each call's callback
         * once.
         */
        void done() {
            print(name, "done", "all calls answered");
            if (then != null) {
                then.run();
            }
        }
    }
}
