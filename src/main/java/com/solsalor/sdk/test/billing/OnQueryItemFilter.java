/*
 * Describes a query by item type plus a set of item ids. The values come either from the
 * constructors or from an XML element whose type attribute and nested item references are read
 * through XmlParserUtil. Equality and hashing use both the type and the id set, so two filters
 * listing the same ids in any order are equal and can serve as map keys.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

class OnQueryItemFilter implements XmlParserUtil.IXmlParser {
	public ItemType type;
	/**
	 * A HashSet, so duplicate ids collapse into one and their order is not kept.
	 */
	public Set<String> itemIds = new HashSet<String>();

	public OnQueryItemFilter() {
	}

	public OnQueryItemFilter(ItemType type, Collection<String> itemIds) {
		this.type = type;
		this.itemIds.addAll(itemIds);
	}

	public OnQueryItemFilter(ItemType type, String... itemIds) {
		this.type = type;
		for (String itemId: itemIds) {
			this.itemIds.add(itemId);
		}
	}

	@Override
	public void parseXml(final XmlPullParser xpp, String nameSpace) throws Exception {
		type = XmlParserUtil.getItemTypeFromAttribute(xpp, nameSpace);
		// Collects nested ItemRef elements, passing this element's own tag name to readSet; each
		// reference contributes only its id.
		Set<ItemRef> itemRefs = XmlParserUtil.readSet(xpp, ItemRef.class, xmlTagName());
		if (itemRefs != null && !itemRefs.isEmpty()) {
			for (ItemRef itemRef: itemRefs) {
				itemIds.add(itemRef.itemId);
			}
		}
	}

	@Override
	public void validateXml() throws Exception {
	}

	@Override
	public String xmlTagName() {
		return "input";
	}

	@Override
	public int hashCode() {
		// Set.hashCode sums the element hashes, so the result does not depend on id order, which
		// keeps it consistent with equals.
		return ((17 + type.hashCode()) * 31) + itemIds.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OnQueryItemFilter)) {
			return false;
		}
		OnQueryItemFilter otherFilter = (OnQueryItemFilter) other;
		return type.equals(otherFilter.type)
				&& itemIds.equals(otherFilter.itemIds);
	}

	/**
	 * Represents a reference to an item from the simulated items defined in
	 * Flexion Descriptor. The referencing happens by the unique id of the
	 * item
	 * 
	 */
	public static class ItemRef implements XmlParserUtil.IXmlParser {
		/**
		 * Filled from the id attribute; validateXml rejects a missing or empty value.
		 */
		String itemId;

		@Override
		public void parseXml(final XmlPullParser xpp, String nameSpace) throws Exception {
			itemId = xpp.getAttributeValue(nameSpace, "id");
		}

		@Override
		public void validateXml() throws Exception {
			if (itemId == null || itemId.length() == 0) {
				throw new IllegalArgumentException("itemRef must have a valid id !");
			}
		}

		@Override
		public String xmlTagName() {
			return "itemRef";
		}
	}
	
	@Override
	public String toString() {
		return "{" + "Input type: " + type + ", itemIds: " + itemIds + "}";
	}
}
