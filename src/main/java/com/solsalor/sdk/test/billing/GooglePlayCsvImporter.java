package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Imports XML definitions for simulated items from Google Play CSV files
 * 
 */
class GooglePlayCsvImporter implements XmlParserUtil.IXmlParser {

	/**
	 * These are filled from the gpItemCsvImport element attributes, and each stays null if its
	 * attribute is absent.
	 */
	private String assetFilePath;
	private String locale;
	private String priceCountry;
	
	public String getAssetFilePath() {
		return assetFilePath;
	}

	@Override
	public void parseXml(XmlPullParser xpp, String nameSpace) throws Exception {
		assetFilePath = xpp.getAttributeValue(nameSpace, "assetFile");
		locale = xpp.getAttributeValue(nameSpace, "locale");
		priceCountry = xpp.getAttributeValue(nameSpace, "priceCountry");
	}

	@Override
	public void validateXml() throws Exception {
	}

	@Override
	public String xmlTagName() {
		return "gpItemCsvImport";
	}

	/**
	 * Parses the Google Play CSV file at the provided location of the APK
	 * assets, and converts its contents into a set of simulated items
	 * 
	 * @param descriptorParser
	 *            parser of the containing XML data
	 */
	Set<Item> loadGooglePlayCsvFile(DescriptorXmlParser descriptorParser) throws Exception {
		// The path is resolved against the APK assets, and a missing file makes open throw, which
		// ends the load.
		InputStream is = descriptorParser.assetManager.open(assetFilePath);
		
		Set<GooglePlayProduct> gpProducts = new GooglePlayCsvParser(assetFilePath).parse(is);
		
		// Products come back as a set, so the order of the resulting items is not defined.
		Set<Item> items = new HashSet<Item>(gpProducts.size());
		for (GooglePlayProduct gpProduct : gpProducts) {
			items.add(gpProduct2Item(gpProduct, locale, priceCountry));
		}
		return items;
	}

	private Item gpProduct2Item(GooglePlayProduct gpProduct, String locale, String priceCountry) {
		String itemId = gpProduct.getProductId();
		ItemType type = ItemType.IN_APP;
		GooglePlayProduct.LocalisedPrice localisedPrice = gpProduct.getLocalisedPrice(priceCountry);
		// If the requested country has no price, the item gets an empty price string rather than
		// failing.
		String price = (localisedPrice == null) ? "" : localisedPrice.getFormattedPrice();
		// The locale attribute must name a locale present in the CSV row; otherwise this returns
		// null and reading the title throws.
		GooglePlayProduct.ProductLocale defaultProductLocale = gpProduct.getProductLocale(locale);
		String title = defaultProductLocale.getTitle();
		String description = defaultProductLocale.getDescription();
		long priceAmountMicros = 0;
		String currencyCode = "";
		return new SimulatedItem(itemId, type, price, title, description, priceAmountMicros, currencyCode);
	}

}
