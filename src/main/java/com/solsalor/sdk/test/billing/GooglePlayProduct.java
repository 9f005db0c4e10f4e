/*
 * Immutable record of one Google Play CSV product row, assembled through the nested Builder, which
 * collects raw strings and lists. The constructor parses the two flag strings with
 * Boolean.parseBoolean. It indexes locales by locale code and prices by country in
 * insertion-ordered maps, so both key lookups and the default price (the first one listed) work.
 * ProductLocale and LocalisedPrice are small value holders, and LocalisedPrice also turns its
 * micro-unit amount into a decimal string.
 */
package com.solsalor.sdk.test.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance of this represent structured data coming from a Google Play product CSV file
 * 
 */
class GooglePlayProduct {
	private final String productId;
	private final String publishedState;
	private final String purchaseType;
	private final boolean autoTranslate;
	private final Map<String, ProductLocale> productLocales;
	private final boolean autoFillPrices;
	private final Map<String, LocalisedPrice> localisedPrices;

	private GooglePlayProduct(
			String productId, String publishedState, String purchaseType, String autoTranslate,
			List<ProductLocale> productLocales,
			String autoFillPrices, List<LocalisedPrice> localisedPrices
			) {
		this.productId = productId;
		this.publishedState = publishedState;
		this.purchaseType = purchaseType;
		// parseBoolean yields true only for "true" in any letter case; anything else, including an
		// empty or null string, gives false.
		this.autoTranslate = Boolean.parseBoolean(autoTranslate);
		this.productLocales = new LinkedHashMap<String, GooglePlayProduct.ProductLocale>();
		// A repeated locale code replaces the earlier entry's value but keeps that entry's
		// original position in iteration order.
		for (ProductLocale productLocale: productLocales) {
			this.productLocales.put(productLocale.locale, productLocale);
		}
		this.autoFillPrices = Boolean.parseBoolean(autoFillPrices);
		
		this.localisedPrices = new LinkedHashMap<String, GooglePlayProduct.LocalisedPrice>();
		// A repeated country follows the same rule: the later price wins, but the first position
		// is kept.
		for (LocalisedPrice localisedPrice: localisedPrices) {
			this.localisedPrices.put(localisedPrice.country, localisedPrice);
		}
	}
	
	public String getProductId() {
		return productId;
	}

	public String getPublishedState() {
		return publishedState;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public boolean isAutoTranslate() {
		return autoTranslate;
	}

	public Collection<ProductLocale> getProductLocales() {
		return productLocales.values();
	}
	
	public ProductLocale getProductLocale(String locale) {
		// Returns null both for a null or empty locale and for a locale that was never added, so
		// callers must handle null.
		return (locale == null || locale.length() == 0) ? null : productLocales.get(locale);
	}

	public boolean isAutoFillPrices() {
		return autoFillPrices;
	}

	public Collection<LocalisedPrice> getLocalisedPrices() {
		return localisedPrices.values();
	}
	
	public LocalisedPrice getDefaultLocalisedPrice() {
		// Because localisedPrices is a LinkedHashMap, the first value is the first price pair read
		// from the row; the result is null when there are no prices.
		return (localisedPrices.size() == 0) ? null : localisedPrices.values().iterator().next();
	}
	
	public LocalisedPrice getLocalisedPrice(String country) {
		// A null or empty country falls back to the default price, but a non-empty unknown country
		// gives null rather than the default.
		return (country == null || country.length() == 0) ? getDefaultLocalisedPrice() : localisedPrices.get(country);
	}

	public static class ProductLocale {
		private final String locale;
		private final String title;
		private final String description;
		
		public ProductLocale(String locale, String title, String description) {
			this.locale = locale;
			this.title = title;
			this.description = description;
		}

		public String getLocale() {
			return locale;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}
	}
	
	public static class LocalisedPrice {
		private final String country;
		private final Long microUnitsPrice;
		
		private LocalisedPrice(String country, String microUnitsPrice) {
			this.country = country;
			// Long.valueOf throws NumberFormatException for anything that is not a whole number,
			// such as "0.99", and that exception aborts the CSV parse.
			this.microUnitsPrice = Long.valueOf(microUnitsPrice);
		}

		public String getCountry() {
			return country;
		}

		public Long getMicroUnitsPrice() {
			return microUnitsPrice;
		}
		
		public String getFormattedPrice() {
			// Divides by one million as a float and prints the result with no currency or rounding
			// rules. For example, 990000 micro-units gives "0.99" and 1000000 gives "1.0".
			return "" + (getMicroUnitsPrice().longValue() / 1E6f);
		}
	}
	
	/**
	 * Every field starts as an empty string or an empty list, so an unset flag parses to false and
	 * unset collections give empty maps.
	 */
	public static class Builder {
		private String productId = "";
		private String publishedState = "";
		private String purchaseType = "";
		private String autoTranslate = "";
		private List<ProductLocale> productLocales = new ArrayList<GooglePlayProduct.ProductLocale>();
		private String autoFillPrices = "";
		private List<LocalisedPrice> localisedPrices = new ArrayList<GooglePlayProduct.LocalisedPrice>();
		
		public GooglePlayProduct.Builder productId(String productId) {
			this.productId = productId;
			return this;
		}
		
		public GooglePlayProduct.Builder publishedState(String publishedState) {
			this.publishedState = publishedState;
			return this;
		}
		
		public GooglePlayProduct.Builder purchaseType(String purchaseType) {
			this.purchaseType = purchaseType;
			return this;
		}
		
		public GooglePlayProduct.Builder autoTranslate(String autoTranslate) {
			this.autoTranslate = autoTranslate;
			return this;
		}
		
		public GooglePlayProduct.Builder productLocale(String locale, String title, String description) {
			productLocales.add(new ProductLocale(locale, title, description));
			return this;
		}
		
		public GooglePlayProduct.Builder autoFillPrices(String autoFillPrices) {
			this.autoFillPrices = autoFillPrices;
			return this;
		}
		
		public GooglePlayProduct.Builder localisedPrice(String country, String microUnitsPrice) {
			// The amount is parsed right here, so a bad number throws from this call rather than
			// from build().
			localisedPrices.add(new LocalisedPrice(country, microUnitsPrice));
			return this;
		}
		
		/**
		 * The collected lists are copied into fresh maps by the constructor, so later calls on
		 * this Builder do not change the built product.
		 */
		public GooglePlayProduct build() {
			return new GooglePlayProduct(
					productId, publishedState, purchaseType, autoTranslate, productLocales,
					autoFillPrices, localisedPrices);
		}
	}
}
