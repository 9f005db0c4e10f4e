/*
 * Builds a cache-update request naming the SDKs, item type and channel it concerns, on top of the
 * identification data handled by BaseIdentifyAction. Values arrive from memory (acceptMemory),
 * from the available billing providers (acceptAvailableServiceProviders) and from string
 * parameters (acceptParameters); offerParameters and encode carry them out again. The SDK set
 * always travels as one comma-joined string, produced by formatSdks and split back by parseSdks,
 * so SDK names must not contain commas.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.sdk.billing.IAvailableServiceProvidersAware;
import com.solsalor.shared.IId;
import com.solsalor.shared.ITimeLimited;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.flow.server.BaseIdentifyAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UpdateCacheAction extends BaseIdentifyAction
    implements ITimeLimited, IAvailableServiceProvidersAware {

  /**
   * parseSdks can store the immutable Collections.emptySet here, so code must not add to this set
   * in place.
   */
  public Set<String> sdks;
  public String itemType = "IN_APP";
  
  /**
   * Only stored and returned by the ITimeLimited accessors; it stays 0 until setTimeoutInSeconds
   * is called.
   */
  private int timeoutInSecs;
  
  public static final String SDKS = "sdks";
  
  @Deprecated
  public static final String ITEM_TYPE = "itemType";
  
  private static final String SDK_DELIMITER = ",";
  
  @Override
  public Integer getId() {
    return IId.ACTION_SDK_UPDATE_CACHE;
  }
  
  @Override
  public ProductVersion getSupportedMinimumProductVersion() {
    return ProductVersion.V_3_3_3;
  }
  
  @Override
  public void acceptMemory(IMemory memory) {
    super.acceptMemory(memory);
    
    // The cached channel id is used only when no positive id is already set. consumerId below, by
    // contrast, is always overwritten and becomes empty when memory holds none.
    if (channelId <= 0) {
      channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.ZERO).getValue();
    }
    
    consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
  }
  
  @Override
  public void acceptAvailableServiceProviders(Map<String, Set<String>> sdks) {
    // Only the "billing" group is read; when it is absent, the current sdks are kept.
    Set<String> availableBillingSdks = sdks.get("billing");
    
    if (availableBillingSdks != null) {
      // we set it only (now) for billing sdks
      this.sdks = availableBillingSdks;
    }
  }
  
  @Override
  public void acceptParameters(Map<String, String> params) {
    super.acceptParameters(params);
    
    // All three values are replaced, so a parameter map without channelId resets it to 0.
    sdks = parseSdks(valueToString(params.get(SDKS)));
    itemType = valueToString(params.get(ITEM_TYPE));
    channelId = parseChannelId(valueToString(params.get("channelId")));
  }
  
  private int parseChannelId(String channelIdStr) {
    // "42" gives 42 and an empty string gives 0; a non-numeric value such as "12a" makes
    // Integer.valueOf throw NumberFormatException.
    return StringUtil.isEmpty(channelIdStr) ? 0 : Integer.valueOf(channelIdStr);
  }

  private Set<String> parseSdks(String strSdks) {
    Set<String> sdks;
    
    if (StringUtil.isEmpty(strSdks)) {
      sdks = Collections.emptySet();
    } else {
      // "a,b" gives {"a","b"}; String.split drops trailing empty parts, so "a,b," gives the same
      // set.
      String[] sdkSplit = strSdks.split(SDK_DELIMITER);
      sdks = new HashSet<String>(sdkSplit.length);
      
      for (String sdk: sdkSplit) {
        sdks.add(sdk);
      }
    }
    
    return sdks;
  }
  
  @Override
  public Map<String, String> offerParameters() {
    Map<String, String> parameters = super.offerParameters();
    
    parameters.put(SDKS, formatSdks(sdks));
    parameters.put(ITEM_TYPE, itemType);
    // The decimal string written here is what parseChannelId reads back in acceptParameters.
    parameters.put("channelId", String.valueOf(channelId));
    
    return parameters;
  }
  
  private String formatSdks(Set<String> sdks) {
    String formatedSdks = "";
    
    if (sdks != null) {
      int count = sdks.size();
      
      for (String sdk: sdks) {
        formatedSdks += sdk;
        
        // Decrementing first leaves out a trailing comma: for {"a","b"} count goes 2→1 after "a",
        // adding a comma, then 1→0 after "b", adding none, giving "a,b".
        if (--count > 0) {
          formatedSdks += SDK_DELIMITER;
        }
      }
    }
    
    return formatedSdks;
  }
  
  @Override
  public void encode(DataOutputStream dataOutputStream) throws IOException {
    // Fields after the base class's data must be read back in exactly this order by decode.
    super.encode(dataOutputStream);
    
    dataOutputStream.writeUTF(country);
    dataOutputStream.writeUTF(language);
    
    dataOutputStream.writeUTF(formatSdks(sdks));
    dataOutputStream.writeUTF(itemType);
    
    dataOutputStream.writeInt(channelId);
  }
  
  @Override
  public void decode(DataInputStream dataInputStream) throws IOException {
    super.decode(dataInputStream);
    
    country = dataInputStream.readUTF();
    language = dataInputStream.readUTF();
    
    String strSdks = dataInputStream.readUTF();
    sdks = parseSdks(strSdks);
    itemType = dataInputStream.readUTF();
    
    channelId = dataInputStream.readInt();
  }

  @Override
  public int getTimeoutInSeconds() {
    return timeoutInSecs;
  }

  @Override
  public void setTimeoutInSeconds(int timeoutInSeconds) {
    this.timeoutInSecs = timeoutInSeconds;
  }
  
}
