/*
 * Holds one catalogue item for the simulated billing server, filled either by constructors or by
 * parseXml from the attributes of an item element. Identity is the pair of type and id, which
 * equals, hashCode and compareTo all use, and validateXml requires both to be present.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

class SimulatedItem implements Item, Comparable<Item>, XmlParserUtil.IXmlParser , Serializable{
	
	private static final long serialVersionUID = 1L;
	private String id;
	private ItemType type;
	private String price;
	private String title;
	private String description;
	private Long priceAmountMicros;
	private String priceCurrencyCode;
	
	/**
	 * Leaves every field null and runs no validation.
	 */
	public SimulatedItem() {
	}
		
	public SimulatedItem(String id,ItemType type) {
		// Default test item whose title equals its id; the price fields agree, since 99990000
		// micros divided by 1,000,000 is 99.99, matching the "£99.99" text in GBP.
		this(id,type,"£99.99",id,id+" description",99990000L,"GBP");
	}
	
	public SimulatedItem(String id, ItemType type, String price, String title,
			String description, Long priceAmountMicros, String priceCurrencyCode) {
		this.id=id;
		this.type=type;
		this.price=price;
		this.title=title;
		this.description=description;
		this.priceAmountMicros=priceAmountMicros;
		this.priceCurrencyCode=priceCurrencyCode;
      // Every full construction is checked, so a null or empty id or a null type throws
      // IllegalArgumentException here.
      validateXml();
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public ItemType getType() {
		return type;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public Long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	@Override
	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
	
	
	@Override
	public void parseXml(XmlPullParser xpp, String ns) throws Exception {
		id = xpp.getAttributeValue(ns, "id");
		// A missing or unknown type attribute makes valueOf throw, and the exception propagates
		// out of parseXml.
		type = ItemType.valueOf(xpp.getAttributeValue(ns, "type"));
		price = xpp.getAttributeValue(ns, "price");
		title = xpp.getAttributeValue(ns, "title");
		description = xpp.getAttributeValue(ns, "description");
		String priceAmountMicrosStr = xpp.getAttributeValue(ns, "priceAmountMicros");
		try {
			// A missing or non-numeric attribute falls back to 0 rather than failing the parse;
			// for example, "abc" or an absent attribute both give 0L.
			priceAmountMicros = Long.valueOf(priceAmountMicrosStr);
		} catch (Exception e) {
			priceAmountMicros = 0L;
		}
		priceCurrencyCode = xpp.getAttributeValue(ns, "priceCurrencyCode");
	}
	
	@Override
	public void validateXml(){
		if(id == null || id.length() < 1){
			throw new IllegalArgumentException("Item Id cannot be null or empty!!");
		}
		if(type == null){
			throw new IllegalArgumentException("Item (id: "+id+") cannot have a null ItemType!!");
		}
	}

	@Override
	public String xmlTagName() {
		return "item";
	}

	/*
	 * Orders by type first, then by id within the same type.
	 */
	@Override
	public int compareTo(Item another) {
		return another.getType().equals(getType()) ? getId().compareTo(another.getId()) : getType().compareTo(another.getType());
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimulatedItem)) {
			return false;
		}
		SimulatedItem another = (SimulatedItem)o;
		// Only SimulatedItem instances can be equal, although compareTo accepts any Item.
		return another.getId().equals(getId()) && another.getType().equals(getType());
	}
	
	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal items hash alike.
		return (31*(17 + getId().hashCode()) + getType().hashCode());
	}
	
	@Override
	public String toString() {
		return "Item [id=" + id + ", type=" + type + ", price=" + price
				+ ", title=" + title + ", description=" + description
				+ ", priceAmountMicros=" + priceAmountMicros
				+ ", priceCurrencyCode=" + priceCurrencyCode + "]";
	}
	
}
