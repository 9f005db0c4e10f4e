package com.solsalor.util;

/**
 * A class containing methods for helping with logging.
 */
public class LogUtil {

	/**
	 * Obfuscates the given string with up to five asterisks, leaving the given number of leading characters visible.
	 * This is useful for obscuring sensitive data, such as keys, in logs.
	 * 
	 * @param value The string that needs obfuscating.
	 * @param charactersToLog The number of characters from the beginning of the string that should be logged/visible.
	 * @return The obfuscated string.
	 */
	public static String obfuscate(String value, int charactersToLog) {
		// A null value gives the text "null" rather than throwing.
		String obfuscated = "null";
 
		if (value != null) {
			int length = value.length();
			// An empty string also takes this branch, even with zero characters to log. The error
			// text is returned in place of a masked value; nothing is thrown.
			if (charactersToLog >= value.length()) {
				return "ERROR in LogUtil: charactersToLog can't be >= the length of the string to obfuscate!";
			}
			
			StringBuilder safeString = new StringBuilder();
			if (charactersToLog > 0 && length >= charactersToLog) {
				safeString.append(value.substring(0, charactersToLog));
			}
			
			// At most five asterisks, however much is hidden: ("abcdefghij", 2) gives "ab*****"
			// and ("abcd", 2) gives "ab**". A negative count shows no prefix.
			int asterisksToAdd = length - (charactersToLog);
			for (int i = 0; asterisksToAdd > 0 && i < 5; ++i) {
				safeString.append("*");
				asterisksToAdd--;
			}
			obfuscated = safeString.toString();
		}
		
		return obfuscated;
	}
}
