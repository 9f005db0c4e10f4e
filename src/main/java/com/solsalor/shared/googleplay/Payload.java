/*
 * Holds the payload string attached to a purchase: a consumer id, channel id, subscription choice
 * id and optional purchase time, joined by hyphens. toPayloadString builds that string and
 * fromString parses it back, returning null for anything it cannot read.
 */
package com.solsalor.shared.googleplay;

public class Payload {
    
    /**
     * Marks a payload that has no purchase time; toPayloadString then leaves out the fourth part.
     */
    private static final int PURCHASE_TIME_NOT_AVAILABLE = -1;
    
    private static final int NR_OF_PAYLOAD_PARTS_VERSION_1 = 3;
    private static final int NR_OF_PAYLOAD_PARTS_VERSION_2 = 4;
    
    private final String consumerId;
    private final int channelId;
    private final int subscriptionChoiceId;
    private final long purchaseTime;
    
    public Payload(final String consumerId, final int channelId, final int subscriptionChoiceId) {
        this (consumerId, channelId, subscriptionChoiceId, PURCHASE_TIME_NOT_AVAILABLE);
    }
    
    public Payload(final String consumerId, final int channelId, final int subscriptionChoiceId, final long purchaseTime) {
        this.consumerId = consumerId;
        this.channelId = channelId;
        this.subscriptionChoiceId = subscriptionChoiceId;
        this.purchaseTime = purchaseTime;
    }
    
    public String getConsumerId() {
        return consumerId;
    }
    
    public int getChannelId() {
        return channelId;
    }
    
    public int getSubscriptionChoiceId() {
        return subscriptionChoiceId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
    
    /**
     * Parse given string to {@link Payload}
     * 
     * @param payload
     * @return valid {@link Payload} object or null
     */
    public static Payload fromString(final String payload) {
        if (null != payload && payload.length() > 0) {
            // Because the string is split on '-', a consumer id that contains a hyphen changes the
            // part count and the payload is rejected. split also drops trailing empty parts, so
            // "abc-12-3-" yields three parts.
            String[] payloadParts = payload.split("-");
            // Four parts, as in "abc-12-3-500", give a purchase time of 500. Three parts, as in
            // "abc-12-3", get the not-available marker, and any other count returns null.
            if ( payloadParts.length == NR_OF_PAYLOAD_PARTS_VERSION_2 ) {
                String consumerId = payloadParts[0];
                if ( consumerId.length() > 0 ) {
                    String channelId = payloadParts[1];
                    String subscriptionChoiceId = payloadParts[2];
                    String purchaseTime = payloadParts[3];
                    return fromValues(consumerId, channelId, subscriptionChoiceId, purchaseTime);
                }
            }
            else if ( payloadParts.length == NR_OF_PAYLOAD_PARTS_VERSION_1 ) {
                String consumerId = payloadParts[0];
                if ( consumerId.length() > 0) {
                    String channelId = payloadParts[1];
                    String subscriptionChoiceId = payloadParts[2];
                    // The marker is turned into a string only so that fromValues can parse both
                    // layouts the same way.
                    return fromValues(consumerId, channelId, subscriptionChoiceId, String.valueOf(PURCHASE_TIME_NOT_AVAILABLE));
                }
            }
        }
        return null;
    }

    
    private static Payload fromValues(String consumerId, String channelIdString, String subscriptionChoiceIdString, String purchaseTimeString) {
        Payload payload = null;
        
        // Any number that fails to parse, such as the channel in "abc-x-3", is caught, and the
        // method returns null instead of throwing.
        try {
            int channelIdInt = Integer.parseInt(channelIdString);
            int subscriptionChoiceIdInt = Integer.parseInt(subscriptionChoiceIdString);
            long purchaseTimeLong = Long.parseLong(purchaseTimeString);
            payload = new Payload(consumerId, channelIdInt, subscriptionChoiceIdInt, purchaseTimeLong);
        }
        catch (Exception e) {}
        
        return payload;
    }
    

    /**
     * Get string representation, the parts joined by '-'
     * @return String object
     */
    public String toPayloadString() {
        final String payload;
        // Only the exact marker selects the three-part form, so passing the result to fromString
        // gives back the same field values.
        if( purchaseTime == PURCHASE_TIME_NOT_AVAILABLE ) {
            payload = consumerId + "-" + channelId + "-" + subscriptionChoiceId;
        }
        else {
            payload = consumerId + "-" + channelId + "-" + subscriptionChoiceId + "-" + purchaseTime;
        }
        return payload;
    }
    
}
