/*
 * Carries a two-level map from an item id to, per SDK name, that SDK's own item id, as
 * length-prefixed binary records. encode writes the outer count and hands each entry to
 * encodeItemWithSdkMapping, which writes the inner count, the item id and one name/id pair per SDK
 * through encodeSDKItem. decode reverses this through decodeItemWithSdkMapping and decodeSdkItem,
 * filling new HashMaps.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SetItemMappingCacheAction extends BaseAction {

  /**
   * Null means no items; decode leaves it as it was when the stream's count is zero or negative.
   */
  public Map<String, Map<String, String>> sdkItems;
  
  @Override
  public Integer getId() {
    return IId.ACTION_SET_ITEM_MAPPING_CACHE;
  }
  
  @Override
  public ProductVersion getSupportedMinimumProductVersion() {
    return ProductVersion.V_3_4_8;
  }
  
  @Override
  public void encode(DataOutputStream dataOutputStream) throws IOException {
    // A null map counts as zero items. For {"a": {"x": "1"}} the stream is int 1, int 1, "a", "x",
    // "1".
    int itemsCount = ((sdkItems == null) ? 0 : sdkItems.size());
    dataOutputStream.writeInt(itemsCount);
    
    if (itemsCount > 0) {
      Set<String> itemIds = sdkItems.keySet();
      
      for (String id: itemIds) {
        encodeItemWithSdkMapping(id, sdkItems.get(id), dataOutputStream);
      }
    }
  }
  
  private static void encodeItemWithSdkMapping(String id, Map<String, String> sdkItemsMapping, DataOutputStream dataOutputStream) throws IOException {
    int sdkCount = ((sdkItemsMapping == null) ? 0 : sdkItemsMapping.size());
    
    // An item whose inner map is null or empty writes nothing at all, not even its id.
    if (sdkCount > 0) {
      dataOutputStream.writeInt(sdkCount);
      dataOutputStream.writeUTF(id);
      
      Set<String> sdks = sdkItemsMapping.keySet();
      
      for (String sdk: sdks) {
        encodeSDKItem(sdk, sdkItemsMapping.get(sdk), dataOutputStream);
      }
    }
  }
  
  private static void encodeSDKItem(String sdk, String sdkItemId, DataOutputStream dataOutputStream) throws IOException {
    // Both strings go through writeUTF, so inner map keys and values must be non-null.
    dataOutputStream.writeUTF(sdk);
    dataOutputStream.writeUTF(sdkItemId);
  }
  
  @Override
  public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    int itemsCount = dataInputStream.readInt();
    
    if (itemsCount > 0) {
      sdkItems = new HashMap<String, Map<String, String>>();
      
      for (int i=0; i < itemsCount; i++) {
        decodeItemWithSdkMapping(dataInputStream, sdkItems);
      }
    }
  }
  
  private static void decodeItemWithSdkMapping(DataInputStream dataInputStream, Map<String, Map<String, String>> sdkItems) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    int size = dataInputStream.readInt();
    
    // A record with a non-positive size consumes only its count and adds no entry.
    if (size > 0) {
      String id = dataInputStream.readUTF();
      Map<String, String> sdkItemsMapping = new HashMap<String, String>();
      
      for (int i=0; i < size; i++) {
        decodeSdkItem(dataInputStream, sdkItemsMapping);
      }
      
      // A repeated item id replaces the earlier entry; likewise a repeated SDK name in
      // decodeSdkItem keeps the last id read.
      sdkItems.put(id, sdkItemsMapping);
    }
  }
  
  private static void decodeSdkItem(DataInputStream dataInputStream, Map<String, String> sdkItemsMapping) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    String sdkName = dataInputStream.readUTF();
    String sdkItemId = dataInputStream.readUTF();
    
    sdkItemsMapping.put(sdkName, sdkItemId);
  }

}
