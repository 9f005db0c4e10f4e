/*
 * Gathers device and user identity for identify-type server actions from four sources: memory,
 * telephony info, device info and a string parameter map. The memory and telephony handlers settle
 * the IMSI between them, and device info only fills a language that is still empty.
 * offerParameters and acceptParameters convert the fields to and from string pairs, while encode
 * and decode write and read the binary form. Both paths add deviceSerial from product version
 * 3.4.4, channelId from 3.4.7 and mnc from 3.4.10, always checked against
 * getContext().getProductVersion().
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.communication.IParametersAware;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.IDeviceInfoAware;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.ITelephonyInfoAware;
import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseIdentifyAction extends ServerAction 
	implements IParametersAware, IMemoryAware, ITelephonyInfoAware, IDeviceInfoAware {

	/**
	 * Keys shared by offerParameters and acceptParameters, so a map produced by one is read back
	 * field-for-field by the other.
	 */
	public static final String CONSUMER_ID = "consumerId";
	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String ALIAS = "alias";
	public static final String TERMINAL_ID = "terminalId";
	public static final String SIM_SERIAL = "sim_serial";
	public static final String MCC = "mcc";
	public static final String MANUFACTURER_ID = "manufacturerId";
	public static final String OPERATOR = "operator";
	public static final String SESSION_ID = "sessionId";
	public static final String ORIGIN = "origin";
	public static final String PROMO = "promo";
	public static final String ORIGIN_CID = "originCid";
	public static final String COUNTRY = "country";
	public static final String LANGUAGE = "language";
	public static final String DEVICE_SERIAL = "device_serial";
	public static final String CHANNEL_ID = "channelId";
    	
	public static final String MNC = "mnc";
	
	public String consumerId;
	public String imei;
	public String imsi;
	public String alias;
	public String terminalId;
	public String mcc;
	public String mnc;
	public String manufacturerId;
	public String operator;
	public String sessionId;
	public String origin;
	public String promo;
	public String originCid;
	public String country;
	public String language;
	public int channelId;
	public String simSerial;
	public String deviceSerial;

	public void acceptMemory(IMemory memory) {
		// Manufacturer and operator are cleared to empty strings here rather than read from
		// memory.
		manufacturerId = "";
		operator = "";
		country = memory.getStringValue(IId.STRING_VALUE_COUNTRY, StringValue.EMPTY).getValue();
		language = memory.getStringValue(IId.STRING_VALUE_LANGUAGE_CODE, StringValue.EMPTY).getValue();
		alias = memory.getStringValue(IId.STRING_VALUE_ALIAS, StringValue.EMPTY).getValue();
		terminalId = memory.getStringValue(IId.STRING_VALUE_TERMINAL_ID, StringValue.EMPTY).getValue();
		sessionId = memory.getStringValue(IId.STRING_VALUE_SESSION_ID, StringValue.EMPTY).getValue();
		promo = memory.getStringValue(IId.STRING_VALUE_PROMO, StringValue.EMPTY).getValue();
		origin = memory.getStringValue(IId.STRING_VALUE_ORIGIN, StringValue.EMPTY).getValue();
		originCid = memory.getStringValue(IId.STRING_VALUE_ORIGIN_CID, StringValue.EMPTY).getValue();
		
		// a non-empty IMSI stored in memory takes precedence over the telephony one
		final String memoryImsi = memory.getStringValue(IId.STRING_VALUE_IMSI, StringValue.EMPTY).getValue();
		if (!StringUtil.isEmpty(memoryImsi)) {
			imsi = memoryImsi;
		}
		// Falls back to IntegerValue.ZERO when memory holds no channel id.
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
	}

	public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
		mcc = telephonyInfo.getMcc();
		mnc = telephonyInfo.getMnc();
		imei = telephonyInfo.getImei();
		
		// Because this only fills a null IMSI and acceptMemory only overwrites with a non-empty
		// one, the memory value wins whichever of the two handlers runs first.
		if (imsi == null) {
			imsi = telephonyInfo.getImsi();
		}
		simSerial = telephonyInfo.getSimSerial();
	}
	
	public void acceptDeviceInfo(final IDeviceInfo deviceInfo) {
		// If acceptMemory has already stored an empty language, the device locale language is used
		// instead; a non-empty stored language is kept.
		if (StringUtil.isEmpty(language)) {
			language = deviceInfo.getLocaleLanguageCode();
		}
		
		// A null device serial becomes an empty string, so the later writeUTF call always gets a
		// non-null value from this path.
		deviceSerial = deviceInfo.getDeviceSerialNumber() != null ? deviceInfo.getDeviceSerialNumber() : ""; 
	}

	
	public void acceptParameters(Map<String, String> parameters) {
		consumerId = valueToString(parameters.get(CONSUMER_ID));
		imei = valueToString(parameters.get(IMEI));
		imsi = valueToString(parameters.get(IMSI));
		alias = valueToString(parameters.get(ALIAS));
		terminalId = valueToString(parameters.get(TERMINAL_ID));
		simSerial = valueToString(parameters.get(SIM_SERIAL));
		mcc = valueToString(parameters.get(MCC));
		manufacturerId = valueToString(parameters.get(MANUFACTURER_ID));
		operator = valueToString(parameters.get(OPERATOR));
		sessionId = valueToString(parameters.get(SESSION_ID));
		origin = valueToString(parameters.get(ORIGIN));
		promo = valueToString(parameters.get(PROMO));
		originCid = valueToString(parameters.get(ORIGIN_CID));
		country = valueToString(parameters.get(COUNTRY));
		language = valueToString(parameters.get(LANGUAGE));

		// The version gates mirror offerParameters and encode, so for version 3.4.5 deviceSerial
		// is read but channelId and mnc are not.
		final ProductVersion pv = getContext().getProductVersion();
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_4)) {
			deviceSerial = valueToString(parameters.get(DEVICE_SERIAL));
			if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_7)) {
				String channelIdAsString = valueToString(parameters.get(CHANNEL_ID));
				// An absent or empty channelId leaves the previous value untouched; a non-numeric
				// string makes Integer.parseInt throw NumberFormatException.
				if (StringUtil.isNotEmpty(channelIdAsString)) {
					channelId = Integer.parseInt(channelIdAsString);
				}
			}
		}
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_10)) {
			mnc = valueToString(parameters.get(MNC));
		}
	}

	public Map<String, String> offerParameters() {
		// HashMap accepts null values, so fields that were never set appear as keys mapped to
		// null.
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(CONSUMER_ID, consumerId);
		parameters.put(IMEI, imei);
		parameters.put(IMSI, imsi);
		parameters.put(ALIAS, alias);
		parameters.put(TERMINAL_ID, terminalId);
		parameters.put(SIM_SERIAL, simSerial);
		parameters.put(MCC, mcc);
		parameters.put(MANUFACTURER_ID, manufacturerId);
		parameters.put(OPERATOR, operator);
		parameters.put(SESSION_ID, sessionId);
		parameters.put(ORIGIN, origin);
		parameters.put(PROMO, promo);
		parameters.put(ORIGIN_CID, originCid);
		parameters.put(COUNTRY, country);
		parameters.put(LANGUAGE, language);
		
		final ProductVersion pv = getContext().getProductVersion();
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_4)) {
			parameters.put(DEVICE_SERIAL, deviceSerial);
			
			if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_7)) {
				// String.valueOf turns channel 0 into "0", which acceptParameters parses back to
				// 0.
				parameters.put(CHANNEL_ID, String.valueOf(channelId));
			}
		}
				
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_10)) {
		    parameters.put(MNC, mnc);
		}

		

		return parameters;
	}

	public void encode(final DataOutputStream dos) throws IOException {
		// consumerId, mcc and mnc are coerced to empty when null. Country and language are not
		// written here at all, so they travel only through the parameter map.
		dos.writeUTF(StringUtil.coerceToEmptyIfNull(consumerId));
		dos.writeUTF(imei);
		dos.writeUTF(imsi);
		dos.writeUTF(alias);
		dos.writeUTF(terminalId);
		dos.writeUTF(simSerial);
		dos.writeUTF(StringUtil.coerceToEmptyIfNull(mcc));
		dos.writeUTF(manufacturerId);
		dos.writeUTF(operator);
		dos.writeUTF(sessionId);
		dos.writeUTF(origin);
		dos.writeUTF(promo);
		dos.writeUTF(originCid);

		// encode and decode must see the same product version, or the optional fields written here
		// won't line up with the reads. For version 3.4.8, for example, the stream carries
		// deviceSerial and channelId but no mnc.
		final ProductVersion pv = getContext().getProductVersion();
		
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_4)) {
			dos.writeUTF(deviceSerial);
			
			if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_7)) {
				dos.writeInt(channelId);
			}
		}
		
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_10)) {
            dos.writeUTF(StringUtil.coerceToEmptyIfNull(mnc));
        }
		
	}

	public void decode(final DataInputStream dis) throws IOException {
		// Reads fields in exactly the order encode wrote them; after a round trip a null
		// consumerId, mcc or mnc comes back as an empty string.
		consumerId = dis.readUTF();
		imei = dis.readUTF();
		imsi = dis.readUTF();
		alias = dis.readUTF();
		terminalId = dis.readUTF();
		simSerial = dis.readUTF();
		mcc = dis.readUTF();
		manufacturerId = dis.readUTF();
		operator = dis.readUTF();
		sessionId = dis.readUTF();
		origin = dis.readUTF();
		promo = dis.readUTF();
		originCid = dis.readUTF();

		final ProductVersion pv = getContext().getProductVersion();
		if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_4)) {
			deviceSerial = dis.readUTF();
			
			if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_7)) {
				channelId = dis.readInt();
			}
		}

        if (pv.isEqualOrGreaterThan(ProductVersion.V_3_4_10)) {
            mnc = dis.readUTF();
        }

	}
}
