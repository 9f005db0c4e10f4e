/*
 * Wraps the items catalogue received from the test data app as a SimulatedItemsData, converting
 * between ParcelableItem lists and the type-to-id map the base class keeps. Nothing is read or
 * written locally: restore does nothing, and persist only raises a flag that needToPersist
 * reports. toParcelableItems turns the current map back into a list for sending.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.test.service.billing.ParcelableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SimulatedItemsDataRemote extends SimulatedItemsData {
	private volatile boolean needToPersist;
	
	public SimulatedItemsDataRemote(List<ParcelableItem> itemsData) {
		// No context is passed, and data is set straight from the received list instead of being
		// restored.
		super(null);
		data = convertToItems(itemsData);
	}	

	@Override
	void restore() {
	}
	
	@Override
	void persist() {
		// Records that the catalogue changed; nothing in this class clears the flag.
		needToPersist = true;
	}
	
	public boolean needToPersist(){
		return needToPersist;
	}

	public List<ParcelableItem> toParcelableItems() {
		return convertToParcelable(this.data);
	}

	private static List<ParcelableItem> convertToParcelable(HashMap<ItemType, Map<String, Item>> data) {
		// A null map yields null, not an empty list, and the list order follows HashMap iteration,
		// not the order received.
		List<ParcelableItem> parcelled = null;
		if(data != null){
			parcelled = new ArrayList<ParcelableItem>();	
			for(ItemType type:data.keySet()){
				for(String itemId : data.get(type).keySet()){
					Item item = data.get(type).get(itemId);
					parcelled.add(toParcelableItem(item));
				}
			}
		}
		return parcelled;
	}
	
	private static HashMap<ItemType, Map<String, Item>> convertToItems(List<ParcelableItem> parcelableItems) {
		HashMap<ItemType, Map<String, Item>> results = null;
		if(parcelableItems != null){
			results = new HashMap<ItemType, Map<String,Item>>();
			for(ParcelableItem parcelledItem : parcelableItems){
				Item item = toItem(parcelledItem);
				// Groups items by type; a later item with the same type and id replaces the
				// earlier one, so two IN_APP entries with id "a" leave one.
				if(!results.containsKey(item.getType())){
					results.put(item.getType(), new HashMap<String, Item>());
				}
				results.get(item.getType()).put(item.getId(), item);
			}
		}
		return results;
	}
	
	private static ParcelableItem toParcelableItem(Item item) {
		ParcelableItem candidate = new ParcelableItem();
		candidate.itemId = item.getId();
		candidate.typeStr = item.getType().toString();
		candidate.price = item.getPrice();
		candidate.title = item.getTitle();
		candidate.description = item.getDescription();
		candidate.priceAmountMicros = item.getPriceAmountMicros();
		candidate.priceCurrencyCode = item.getPriceCurrencyCode();
		return candidate;
	}

	private static Item toItem(ParcelableItem item) {
		String id = item.itemId;
		// A null typeStr gives a null type, which the SimulatedItem constructor rejects with
		// IllegalArgumentException; an unknown name makes valueOf throw instead.
		ItemType type = item.typeStr!=null ? ItemType.valueOf(item.typeStr) : null;
		String price = item.price;
		String title = item.title;
		String description = item.description;
		Long priceAmountMicros = item.priceAmountMicros;
		String priceCurrencyCode = item.priceCurrencyCode;
		return new SimulatedItem(
				id, type, price, title, description, priceAmountMicros, priceCurrencyCode);
	}
}
