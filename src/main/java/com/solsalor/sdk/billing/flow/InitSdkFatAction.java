/*
 * Extends the cache-update action with its own action id and, when decoding, an extra SDK list for
 * older peers. encode and acceptMemory only delegate to the parent, so this class adds nothing to
 * what it sends.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ITimeLimited;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class InitSdkFatAction extends UpdateCacheAction implements ITimeLimited {

	@Override
	public final Integer getId() {
		return IId.ACTION_INIT_SDK_FAT_ACTION;
	}
	
	@Override
	public void acceptMemory(IMemory memory) {
		super.acceptMemory(memory);
	}
	
	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		super.encode(dataOutputStream);
	}

	
	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		super.decode(dataInputStream);
		
		// Only for peers below V_3_4_21 does a count-prefixed list of SDK names follow the
		// parent's fields, and it replaces the inherited sdks set. At or above that version, sdks
		// stays as the parent's decode left it.
		if (this.getContext().getProductVersion().isLowerThan(ProductVersion.V_3_4_21)) {
			sdks = new HashSet<String>();
			int numberOfSdks = dataInputStream.readInt();
			for (int i = 0; i < numberOfSdks; i++) {
				String providerName = dataInputStream.readUTF();
				sdks.add(providerName);
			}
		}		
	}
}
