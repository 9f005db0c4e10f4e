/*
 * Carries the set of SDK names currently available. It is written as a count followed by one UTF
 * string per name and is rebuilt into a HashSet on decode.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SetSdkAvailabilityCacheAction extends BaseAction {

  public Set<String> activeSdks;
  
  @Override
  public Integer getId() {
    return IId.ACTION_SET_SDK_AVAILABILITY_CACHE;
  }
  
  @Override
  public ProductVersion getSupportedMinimumProductVersion() {
    return ProductVersion.V_3_4_3;
  }

  @Override
  public void encode(DataOutputStream dataOutputStream) throws IOException {
    // A null set is sent as zero names; the names follow the set's iteration order, which decode
    // does not rely on.
    int numOfAvailableSdks = ((activeSdks == null) ? 0 : activeSdks.size());
    
    dataOutputStream.writeInt(numOfAvailableSdks);
    
    if (numOfAvailableSdks > 0) {
      for (String sdkName: activeSdks) {
        dataOutputStream.writeUTF(sdkName);
      }
    }
  }
  
  @Override
  public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    // decode always replaces the set, so a zero or negative count yields an empty set rather than
    // null, and repeated names collapse into one entry.
    activeSdks = new HashSet<String>();
    int numberOfSdks = dataInputStream.readInt();
    
    for (int i=0; i < numberOfSdks; i++) {
      String providerName = dataInputStream.readUTF();
      
      activeSdks.add(providerName);
    }
  }
}
