/*
 * STAND-IN for the test data app, another program that keeps the simulated billing mode's items
 * and purchases outside the app under test. Its bound service answers FlexionSdkTestBillingApi and
 * keeps the items and purchases of each app id in memory. Tests register it for the intent that
 * RemoteBillingServiceConnection binds with.
 */
package com.solsalor.stub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;
import com.solsalor.sdk.test.service.billing.ParcelableItem;
import com.solsalor.sdk.test.service.billing.ParcelablePurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDataAppService extends Service {

    private final Map<String, List<ParcelablePurchase>> purchases = new HashMap<>();
    private final Map<String, List<ParcelableItem>> items = new HashMap<>();

    private final FlexionSdkTestBillingApi.Stub api = new FlexionSdkTestBillingApi.Stub() {
        @Override
        public List<String> getAppsWithPurchases() {
            synchronized (purchases) {
                return new ArrayList<>(purchases.keySet());
            }
        }

        @Override
        public List<ParcelablePurchase> getPurchases(String appId) {
            return get(purchases, appId);
        }

        @Override
        public void setPurchases(String appId, List<ParcelablePurchase> list) {
            set(purchases, appId, list);
        }

        @Override
        public List<String> getAppsWithItems() {
            synchronized (items) {
                return new ArrayList<>(items.keySet());
            }
        }

        @Override
        public void setItems(String appId, List<ParcelableItem> list) {
            set(items, appId, list);
        }

        @Override
        public List<ParcelableItem> getItems(String appId) {
            return get(items, appId);
        }
    };

    private static <T> List<T> get(Map<String, List<T>> store, String appId) {
        synchronized (store) {
            return store.containsKey(appId) ? new ArrayList<>(store.get(appId)) : new ArrayList<T>();
        }
    }

    private static <T> void set(Map<String, List<T>> store, String appId, List<T> list) {
        synchronized (store) {
            store.put(appId, new ArrayList<>(list));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return api;
    }
}
