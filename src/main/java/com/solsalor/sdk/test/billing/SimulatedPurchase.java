/*
 * Represents one simulated purchase, built by constructors, by create for a newly bought item, or
 * by parseXml from the attributes of a purchase element. Identity is the token alone: equals,
 * hashCode and compareTo look at nothing else, so two records for different items that share a
 * token count as equal. Each constructor that sets fields runs validateXml, which requires a token
 * and a purchase time no later than now. Times are parsed and printed with a minute-precision
 * day-month-year pattern in the default locale.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

class SimulatedPurchase implements Purchase, Comparable<Purchase>, XmlParserUtil.IXmlParser , Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance, and used both to parse purchaseTime attributes and in toString.
	 */
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
	
    private ItemType type;
    private String orderId;
    private String itemId;
    private Date purchaseTime;
    private PurchaseState state;
    private String devPayload;
    private String token;
    
    public SimulatedPurchase(){
    }
	
    public SimulatedPurchase(String token) {
		// Fills placeholder fields around the given token, with the current time and PURCHASED
		// state, so only the token matters for matching.
		this(ItemType.IN_APP, "default_orderId", "default_item_id", new Date(),
				PurchaseState.PURCHASED, "default_developer_payload", token);
	}
    
    public SimulatedPurchase(ItemType type, String orderId, String itemId,
			PurchaseState state, String developerPayload, String token) {
    	// Stamps the purchase with the current time.
    	this(type, orderId, itemId, new Date(), state, developerPayload, token);
    }
	
	public SimulatedPurchase(ItemType type, String orderId, String itemId,
			Date purchaseTime, PurchaseState state, String developerPayload,
			String token) {
		this.type = type;
		this.orderId = orderId;
		this.itemId = itemId;
		this.purchaseTime = purchaseTime;
		this.state = state;
		this.devPayload = developerPayload;
		this.token = token;
		validateXml();
	}
	
	@Override
	public void parseXml(XmlPullParser xpp, String ns) throws Exception {
     this.type = ItemType.valueOf(xpp.getAttributeValue(ns, "type"));
     this.orderId = xpp.getAttributeValue(ns, "orderId");
     this.itemId = xpp.getAttributeValue(ns, "itemId");
     // type and state must name constants of their enums; a missing or unknown value throws out of
     // parseXml.
     this.state = PurchaseState.valueOf(xpp.getAttributeValue(ns, "state"));
     this.token = xpp.getAttributeValue(ns, "token");
     this.purchaseTime = parsePurchaseTime(xpp.getAttributeValue(ns, "purchaseTime"));
	}
	
	@Override
	public void validateXml() {
		if(token == null){
			throw new IllegalArgumentException("Purchase token cannot be null!!"+this);
		}
		if(this.purchaseTime == null){
			throw new IllegalArgumentException("Purchase time cannot be null!!"+this);
		}
		// A time even slightly ahead of the device clock is rejected, so times parsed from XML
		// must not lie in the future.
		if(this.purchaseTime.after(new Date())){
			throw new IllegalArgumentException("Purchase time cannot be set in future!!"+this);
		}
	}

	@Override
	public String xmlTagName() {
		return "purchase";
	}
	
	@Override
	public ItemType getItemType() {
		return type;
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public String getItemId() {
		return itemId;
	}

	@Override
	public Date getPurchaseTime() {
		return purchaseTime;
	}

	@Override
	public PurchaseState getState() {
		return state;
	}

	@Override
	public String getDeveloperPayload() {
		return devPayload;
	}

	@Override
	public String getToken() {
		return token;
	}

	/**
	 * Mutates this instance in place; equality is unaffected, because it uses the token only.
	 */
	public void updateToState(PurchaseState state) {
		this.state = state;
	}
	
	private Date parsePurchaseTime(String purchaseTimeStr) throws ParseException {
		// A missing or empty attribute becomes the current time rather than an error; any other
		// text must match the pattern, or ParseException is thrown.
		if(purchaseTimeStr!=null && purchaseTimeStr.length()!=0){
			return DATE_FORMATTER.parse(purchaseTimeStr);
		}else{
			return new Date();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Purchase)) {
			return false;
		}
		Purchase another = (Purchase)o;
		// Accepts any Purchase implementation and compares tokens only, consistent with hashCode.
		return another.getToken().equals(getToken());
	}
	
	@Override
	public int compareTo(Purchase o) {
		return getToken().compareTo(o.getToken());
	}
	
	@Override
	public int hashCode() {
		return getToken().hashCode();
	}

	@Override
	public SimulatedPurchase clone() {
		// Re-runs validation through the constructor, and the Date object is shared with the
		// original, not copied.
		return new SimulatedPurchase(this.type, this.orderId, this.itemId, 
				this.purchaseTime, this.state, devPayload, token);
	}

	public static SimulatedPurchase create(
			Item item, String developerPayload, PurchaseState state) {
		// Takes new order and token ids from IDGenerator and stamps the current time.
		return new SimulatedPurchase(
				item.getType(),
				IDGenerator.newOrderID(), 
				item.getId(), 
				state, 
				developerPayload, 
				IDGenerator.newTokenID());
	}
	
	@Override
	public String toString(){
		return "{Purchase type:"+type+
				", orderId:"+orderId+
				", itemId:"+itemId+
				", state:"+state+
				", developerPayload:"+devPayload+
				", token:"+token+
				", purchaseTime:"+(purchaseTime != null ? DATE_FORMATTER.format(purchaseTime) : null)+
				"}";
	}
}
