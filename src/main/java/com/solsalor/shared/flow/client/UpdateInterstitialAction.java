/*
 * Carries a property map per service plus a list of provider names, and puts them on the wire only
 * when the context's product version is 3.4.21 or newer. For older versions encode writes nothing
 * and decode reads nothing, so the fields keep their empty defaults. Both directions read the
 * version from getContext(), so the writing and reading sides must see the same version to stay in
 * step.
 */
package com.solsalor.shared.flow.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateInterstitialAction extends BaseAction {
	
	/**
	 * The defaults are immutable empty collections, so callers assign new collections rather than
	 * adding to these.
	 */
	public Map<String, Map<String, String>> properties = Collections.emptyMap();
	
	public List<String> providers = Collections.emptyList();
	
	@Override
	public Integer getId() {
		return IId.ACTION_UPDATE_INTERSTITIAL;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_2_0;
	}
	
	@Override
	public void encode(DataOutputStream stream) throws IOException {
		if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_21)) { 
			// Wire form: an int service count, then for each service a UTF name, an int property
			// count and UTF key/value pairs, then an int provider count and one UTF string per
			// provider.
			stream.writeInt(properties.size());
			for (Map.Entry<String, Map<String, String>> serviceEntry : properties.entrySet()) {
				stream.writeUTF(serviceEntry.getKey());

				stream.writeInt(serviceEntry.getValue().size());
				for (Map.Entry<String, String> propertyEntry : serviceEntry.getValue().entrySet()) {
					stream.writeUTF(propertyEntry.getKey());
					stream.writeUTF(propertyEntry.getValue());
				}
			}
			
			stream.writeInt(providers.size());
			for (String s : providers) {
				stream.writeUTF(s);
			}
		}
	}
	
	@Override
	public void decode(DataInputStream stream) throws IOException, ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_21)) { 
			int serviceCount = stream.readInt();
			// Replaces the defaults with new HashMaps and an ArrayList, so the order of services
			// and properties is not kept after decoding.
			properties = new HashMap<String, Map<String, String>>();
			for (int i = 0; i < serviceCount; i++) {
				String key = stream.readUTF();

				int propertyCount = stream.readInt();
				Map<String, String> propertyMap = new HashMap<String, String>();
				for (int j = 0; j < propertyCount; j++) {
					propertyMap.put(stream.readUTF(), stream.readUTF());
				}
				properties.put(key, propertyMap);
			}
			
			int providerCount = stream.readInt();
			providers = new ArrayList<String>();
			for (int i = 0; i < providerCount; i++) {
				providers.add(stream.readUTF());
			}
		}
	}
}
