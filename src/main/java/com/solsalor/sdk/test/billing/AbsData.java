package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.billing.ItemType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Elements grouped by item type, then keyed by item id, kept in an app-private file: restored when
 * constructed and persisted on every change.
 */
abstract class AbsData<T> {

	private final Context context;
	private final String fileName;
	private final String description;
	HashMap<ItemType, Map<String, T>> data;

	AbsData(Context context, String fileName, String description) {
		this.context = context;
		this.fileName = fileName;
		this.description = description;
		restore();
	}

	void restore() {
		try {
			data = Utils.readObject(context, fileName);
		} catch (Exception e) {
			// Nothing stored yet.
			data = new HashMap<ItemType, Map<String, T>>();
		}
	}

	void persist() {
		try {
			Utils.persistObject(context, fileName, data);
		} catch (Exception e) {
			FSdkTestLog.error("Failed to store " + description, e);
		}
	}

	abstract ItemType getItemType(T element);

	abstract String getItemId(T element);

	public synchronized T get(ItemType type, String itemId) {
		final Map<String, T> elements = getAll(type);
		return elements != null ? elements.get(itemId) : null;
	}

	public synchronized Map<String, T> getAll(ItemType type) {
		return data != null ? data.get(type) : null;
	}

	public synchronized void add(T element) {
		put(element);
		persist();
	}

	public synchronized void addAll(Collection<? extends T> elements) {
		for (T element : elements) {
			put(element);
		}
		persist();
	}

	/**
	 * The configured elements replace stored ones of the same type and id; others stay.
	 */
	public void populateWith(Collection<? extends T> elements) {
		addAll(elements);
	}

	private void put(T element) {
		if (data == null) {
			data = new HashMap<ItemType, Map<String, T>>();
		}
		if (!data.containsKey(getItemType(element))) {
			data.put(getItemType(element), new HashMap<String, T>());
		}
		data.get(getItemType(element)).put(getItemId(element), element);
	}

	@Override
	public String toString() {
		return description + ": " + data;
	}
}
