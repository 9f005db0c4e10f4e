/*
 * Reads a Google Play product CSV line by line into GooglePlayProduct objects. The first line is
 * skipped as a header. Each later line must split into exactly seven comma-separated fields.
 * Fields five and seven are split again on semicolons into locale triples and price pairs, which
 * are fed to a GooglePlayProduct.Builder. One private splitter handles both levels, with a
 * backslash making the next separator literal. Any malformed line aborts the whole parse with an
 * exception naming the file and the line number.
 */
package com.solsalor.sdk.test.billing;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses a Google Play CSV file and converts it to a list of {@link GooglePlayProduct} objects
 * 
 */
class GooglePlayCsvParser {
	/**
	 * Used only to name the file in error messages.
	 */
	private final String fileName;
	
	public GooglePlayCsvParser(String fileName) {
		this.fileName = fileName;
	}
	
	public Set<GooglePlayProduct> parse(InputStream is) throws Exception {
		Set<GooglePlayProduct> products = new HashSet<GooglePlayProduct>();
		
		Reader rd = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(rd);
		
		String line;
		int lineNumber = 0;
		while ((line = br.readLine()) != null) {
			lineNumber++;
			// Every raw line, the header included, is echoed to standard output.
			System.out.println(line);
			if (lineNumber == 1) {
				System.out.println("Ignoring header line");
				continue;
			}
			// A blank line splits into one empty field, so it fails the seven-field check and
			// aborts the parse.
			String[] fields = parseCsv(line, ',', '\\');
			if (fields.length != 7) {
				throw new Exception(
						"Malformed Google Play CSV file " + fileName + " at line " + lineNumber + ": should have 7 CSV fields but found " + fields.length);
			}
			GooglePlayProduct.Builder productBuilder = new GooglePlayProduct
					.Builder()
					.productId(fields[0])
					.publishedState(fields[1])
					.purchaseType(fields[2])
					.autoTranslate(fields[3]);
			// Field five repeats locale;title;description. For example,
			// "en_US;Gem;Shiny;fr_FR;Gemme;Brillante" gives six parts and two locales. An empty
			// field still splits into one empty part, so it fails the multiple-of-three check.
			String[] productLocales = parseCsv(fields[4], ';', '\\');
			if (productLocales.length % 3 != 0) {
				throw new Exception(
						"Malformed Google Play CSV file " + fileName + " at line " + lineNumber + ": incomplete product locale");
			}
			for (int i = 0; i < productLocales.length; i += 3) {
				productBuilder.productLocale(productLocales[i], productLocales[i + 1], productLocales[i + 2]);
			}
			productBuilder.autoFillPrices(fields[5]);
			// Field seven repeats country;microUnits. For example, "US;990000;DE;890000" gives two
			// prices. An empty field yields one part and is rejected as odd.
			String[] localisedPrices = parseCsv(fields[6], ';', '\\');
			if (localisedPrices.length % 2 != 0) {
				throw new Exception(
						"Malformed Google Play CSV file " + fileName + " at line " + lineNumber + ": incomplete localised price");
			}
			for (int i = 0; i < localisedPrices.length; i += 2) {
				productBuilder.localisedPrice(localisedPrices[i], localisedPrices[i + 1]);
			}
			products.add(productBuilder.build());
		}
		return products;
	}
	
	/**
	 * Splits on separationChar, and escapeChar makes the following character literal. With ',' and
	 * '\' the text a\,b,c gives two fields, "a,b" and "c". Quotes get no special treatment, and a
	 * line ending in escapeChar throws. The result always has one more field than there are
	 * unescaped separators.
	 */
	private String[] parseCsv(String line, char separationChar, char escapeChar) throws Exception {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		char[] chars = line.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == escapeChar) {
				// next character is part of this field
				if (i == chars.length - 1) {
					throw new Exception("Unexpected escape character " + escapeChar);
				}
				field.append(chars[++i]);
			} else if (c == separationChar) {
				// creating new field
				fields.add(field.toString());
				field.setLength(0);
			} else {
				// copy only regular character to field
				field.append(c);
			}
		}
		// Add last field
		fields.add(field.toString());
		
		return fields.toArray(new String[fields.size()]);
	}
}
