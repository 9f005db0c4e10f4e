/*
 * Wire form of one buyable item. encode writes the fields in a fixed order and decode reads them
 * back in that same order, so the two methods must change together. Texts go through writeUTF,
 * which throws NullPointerException on null and UTFDataFormatException when a string encodes to
 * more than 65535 bytes.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;
import com.solsalor.shared.flow.TranscodableHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One item that the consumer can buy, as the server answers UpdateCacheAction and InitSdkFatAction:
 * the app's view of the item and the provider that sells it. Every text must be non-null.
 */
public class SetCacheItemAction extends BaseAction {

	public String itemType;
	public String itemId;
	public String price;
	public String title;
	public String description;
	/**
	 * A primitive, so the wire always carries an amount; SetCacheItemActionExecutor boxes it into
	 * SDKItem.
	 */
	public long priceAmountMicros;
	public String priceCurrencyCode;
	public String sdk;
	public String internalItemId;
	public String currency;
	/**
	 * Final and created here, so decode fills this same map through properties.decode instead of
	 * replacing it.
	 */
	public final TranscodableHashMap properties = new TranscodableHashMap();

	@Override
	public Integer getId() {
		return IId.ACTION_SDK_SET_CACHE_ITEM;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_3_3;
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(itemType);
		dataOutputStream.writeUTF(itemId);
		dataOutputStream.writeUTF(price);
		dataOutputStream.writeUTF(title);
		dataOutputStream.writeUTF(description);
		dataOutputStream.writeLong(priceAmountMicros);
		dataOutputStream.writeUTF(priceCurrencyCode);
		dataOutputStream.writeUTF(sdk);
		dataOutputStream.writeUTF(internalItemId);
		dataOutputStream.writeUTF(currency);
		// The properties map comes last, after the fixed fields, in both encode and decode.
		properties.encode(dataOutputStream);
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		itemType = dataInputStream.readUTF();
		itemId = dataInputStream.readUTF();
		price = dataInputStream.readUTF();
		title = dataInputStream.readUTF();
		description = dataInputStream.readUTF();
		priceAmountMicros = dataInputStream.readLong();
		priceCurrencyCode = dataInputStream.readUTF();
		sdk = dataInputStream.readUTF();
		internalItemId = dataInputStream.readUTF();
		currency = dataInputStream.readUTF();
		properties.decode(dataInputStream);
	}
}
