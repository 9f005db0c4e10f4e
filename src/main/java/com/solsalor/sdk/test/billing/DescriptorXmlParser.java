/*
 * Parses the descriptor asset with an XmlPullParser into a FlexionDescriptor holding the billing
 * data. readBillingData walks the children of billing and hands each one, by tag name, to
 * XmlParserUtil. Items and purchases are merged into sets, and each configured response is stored
 * in the map of its call under that call's key.
 */
package com.solsalor.sdk.test.billing;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the descriptor from the app's assets:
 * <pre>
 * &lt;flexionDescriptor&gt;
 *   &lt;billing useRemoteTestDataService="false"&gt;
 *     &lt;items&gt; &lt;item .../&gt; ... &lt;/items&gt;
 *     &lt;gpItemCsvImport assetFile="..." locale="..." priceCountry="..."/&gt;
 *     &lt;purchases&gt; &lt;purchase .../&gt; ... &lt;/purchases&gt;
 *     &lt;isBillingSupported&gt; &lt;response&gt;&lt;input type="..."/&gt;&lt;output .../&gt;&lt;/response&gt; ... &lt;/isBillingSupported&gt;
 *     &lt;getPurchases&gt;, &lt;getItemDetails&gt;: responses whose input holds itemRef elements
 *     &lt;consumePurchase&gt; &lt;response token="..."&gt;&lt;output .../&gt;&lt;/response&gt; ... &lt;/consumePurchase&gt;
 *   &lt;/billing&gt;
 * &lt;/flexionDescriptor&gt;
 * </pre>
 * Each part is optional.
 */
class DescriptorXmlParser {

	static final String DESCRIPTOR_FILE = "flexion_descriptor.xml";

	final AssetManager assetManager;

	DescriptorXmlParser(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	/**
	 * Returns null when the app has no descriptor.
	 */
	FlexionDescriptor parse() throws Exception {
		final InputStream in;
		// Only FileNotFoundException means there is no descriptor; any other failure to open, and
		// any parse error, reaches the caller.
		try {
			in = assetManager.open(DESCRIPTOR_FILE);
		} catch (FileNotFoundException e) {
			return null;
		}
		try {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			// nextTag skips whitespace and fails on other text, so the root must be the first
			// element.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "flexionDescriptor");
			final FlexionDescriptor descriptor = new FlexionDescriptor();
			// Every child of the root must be billing; each one found is read and passed to
			// setBillingData in turn.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, "billing");
				descriptor.setBillingData(readBillingData(parser));
			}
			return descriptor;
		} finally {
			// The stream is closed on both success and failure.
			in.close();
		}
	}

	private BillingData readBillingData(XmlPullParser parser) throws Exception {
		final BillingData billingData = new BillingData();
		// parseBoolean gives false when the attribute is missing.
		billingData.useRemoteTestDataService = Boolean.parseBoolean(parser.getAttributeValue(null, "useRemoteTestDataService"));
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			final String tag = parser.getName();
			switch (tag) {
			// Items listed here and items imported from CSV files end up in one set, so equal
			// items are kept once.
			case "items":
				billingData.items.addAll(XmlParserUtil.readSet(parser, SimulatedItem.class, tag));
				break;
			case "gpItemCsvImport":
				billingData.items.addAll(XmlParserUtil.newInstance(parser, GooglePlayCsvImporter.class).loadGooglePlayCsvFile(this));
				break;
			case "purchases":
				billingData.purchases.addAll(XmlParserUtil.readSet(parser, SimulatedPurchase.class, tag));
				break;
			case "isBillingSupported":
				for (Response response : XmlParserUtil.readSet(parser, Response.class, tag)) {
					// Keyed by the input's item type; a later response with the same type replaces
					// an earlier one.
					billingData.isBillingSupported.put(response.input.type, response.output);
				}
				break;
			case "getPurchases":
			case "getItemDetails":
				for (Response response : XmlParserUtil.readSet(parser, Response.class, tag)) {
					(tag.equals("getPurchases") ? billingData.getPurchases : billingData.getItemDetails).put(response.input, response.output);
				}
				break;
			case "consumePurchase":
				for (Response response : XmlParserUtil.readSet(parser, Response.class, tag)) {
					// Keyed by the token attribute of the response element.
					billingData.consumePurchase.put(response.token, response.output);
				}
				break;
			default:
				// Any other element aborts parsing, which BillingTestData.newInstance reports as
				// an invalid descriptor.
				throw new IllegalArgumentException("Unknown element in billing: " + tag);
			}
		}
		return billingData;
	}

	/**
	 * One configured response: the call's input (or, for consumePurchase, its token) and the
	 * output it gives.
	 */
	static class Response implements XmlParserUtil.IXmlParser {
		String token;
		OnQueryItemFilter input;
		OutputResponse output;

		@Override
		public void parseXml(XmlPullParser parser, String namespace) throws Exception {
			// Null when the token attribute is absent.
			token = parser.getAttributeValue(namespace, "token");
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				// Every child other than input is read as the output; if a kind appears twice, the
				// later one wins.
				if ("input".equals(parser.getName())) {
					input = XmlParserUtil.newInstance(parser, OnQueryItemFilter.class, namespace);
				} else {
					output = XmlParserUtil.newInstance(parser, OutputResponse.class, namespace);
				}
			}
		}

		@Override
		public void validateXml() throws Exception {
		}

		@Override
		public String xmlTagName() {
			return "response";
		}
	}
}
