package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;

/**
 * Purchases grouped by item type. Within a type, entries are keyed by item id, as remove and
 * consume use them, so each item holds one purchase.
 */
class SimulatedPurchasesData extends AbsData<Purchase> implements 
		IData.IPurchasesTestData{

	public SimulatedPurchasesData(Context context) {
		super(context, "flexionSdkTest_purchases", "purchases data");
	}

	@Override
	public synchronized Purchase get(String purchaseToken) {
		if(this.data != null){
			for(ItemType type : this.data.keySet()){
				for(String itemId : this.data.get(type).keySet()){
					Purchase o = this.data.get(type).get(itemId);
					// Lookup by token scans every type. A null token throws NullPointerException.
					if(purchaseToken.equals(o.getToken())){
						return o;
					}
				}
			}
		}
		return null;
	}

	@Override
	public synchronized Purchase remove(String purchaseToken) {
		if(this.data != null){
			for(ItemType type : this.data.keySet()){
				for(String itemId : this.data.get(type).keySet()){
					Purchase o = this.data.get(type).get(itemId);
					if(purchaseToken.equals(o.getToken())){
						// Returns right after removing, so iteration never continues over the
						// changed map. Persisted like consume, so a cancelled purchase stays gone.
						this.data.get(type).remove(itemId);
						persist();
						return o;
					}
				}
			}
		}
		return null;
	}

	@Override
	public synchronized boolean consume(Purchase element) {
		boolean isConsumed = false;
		// Matches by item type and id, not by token. With no map for the element's type nothing is
		// consumed.
		if(this.data.containsKey(element.getItemType()) && this.data.get(element.getItemType()).containsKey(element.getItemId())){
			this.data.get(element.getItemType()).remove(element.getItemId());
			persist();
			isConsumed = true;
		}
		return isConsumed;
	}

	@Override
	ItemType getItemType(Purchase element) {
		return element.getItemType();
	}

	@Override
	String getItemId(Purchase element) {
		return element.getItemId();
	}

}
