package com.solsalor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.bind.DatatypeConverter;

/**
 * Some convenience methods for working with strings.
 */

public final class StringUtil {

    public static final String EMPTY = "";

    private static final String HTTP_URL_SPECIFICATION_PREFIX = "http://";
    private static final String HTTPS_URL_SPECIFICATION_PREFIX = "https://";

    /**
     * Compiled patterns keyed by regex text. Entries are never removed, so the map grows with
     * every distinct regex used.
     */
    private static final Map<String, Pattern> PATTERNS = new ConcurrentHashMap<String, Pattern>();

    private static final int HTTP_URL_SPECIFICATION_PREFIX_LENGTH = HTTP_URL_SPECIFICATION_PREFIX.length();
    private static final int HTTPS_URL_SPECIFICATION_PREFIX_LENGTH = HTTPS_URL_SPECIFICATION_PREFIX.length();

    /**
     * Tests if the specified {@code String} is {@code null} or is of zero length.
     *
     * @param string The {@code String} to test.
     * @return {@code true} if the {@code String} is {@code null} or is of zero length, {@code false} otherwise.
     * @see #isNotEmpty(String)
     * @see #isBlank(String)
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Tests if the specified {@code String} is non-{@code null} and of non-zero length.
     *
     * @param string The {@code String} to test.
     * @return {@code true} if the {@code String} is non-{@code null} and of non-zero length, {@code false} otherwise.
     * @see #isEmpty(String)
     * @see #isNotBlank(String)
     */
    public static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

    /**
     * Tests if the specified {@code String} is {@code null}, zero length, or consists of
     * whitespace characters only.
     *
     * @param string The {@code String} to test.
     * @return {@code true} if the {@code String} is {@code null}, zero length, or consists of
     * whitespace characters only, {@code false} otherwise.
     * @see #isNotBlank(String)
     * @see #isEmpty(String)
     */
    public static boolean isBlank(String string) {

        int stringLength;

        // The assignment inside the condition stores the length for the loop below.
        if ((string == null) || ((stringLength = string.length()) == 0)) {
            return true;
        }

        for (int i = 0; i < stringLength; i++) {
            // Character.isWhitespace is false for the non-breaking space U+00A0, so a string made
            // only of those is not blank.
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tests if the specified {@code String} is non-{@code null}, of non-zero length, and consisting
     * of at least one non-whitespace character.
     *
     * @param string The {@code String} to test.
     * @return {@code true} if the {@code String} is non-{@code null}, of non-zero length, and
     * consisting of at least one non-whitespace character, {@code false} otherwise.
     * @see #isBlank(String)
     * @see #isNotEmpty(String)
     */
    public static boolean isNotBlank(String string) {

        int stringLength;

        if ((string == null) || ((stringLength = string.length()) == 0)) {
            return false;
        }

        for (int i = 0; i < stringLength; i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves a substring (prefix) from the specified {@code String}. If length is not a positive number or the
     * {@code String} is {@code null}, {@link #EMPTY} is returned.
     *
     * @param string The {@code String} from which substring is to be retrieved.
     * @param length Defines how long the substring is to be.
     * @return A substring of given length.
     */
    public static String truncate(String string, int length) {

        if ((string != null) && (length > 0)) {
            // ("abc", 5) gives "abc" and ("abcdef", 3) gives "abc".
            return string.substring(0, Math.min(string.length(), length));
        } else {
            return EMPTY;
        }
    }

    /**
     * SHA-1 of the UTF-8 bytes, always 20 bytes long. A null string gives an empty array, not the
     * hash of "". SHA-1 and UTF-8 are required on every Java platform, so the catch is not
     * expected to run.
     */
    public static byte[] getSha1Bytes(String string) {

        if (string != null) {
            try {
                return MessageDigest.getInstance("SHA-1").digest(string.getBytes("UTF-8"));
            } catch (Exception exception) {
                throw new IllegalStateException(exception);
            }
        } else {
            return new byte[0];
        }
    }

    /**
     * Like the String overload, null gives an empty array.
     */
    public static byte[] getSha1Bytes(StringBuilder stringBuilder) {

        if (stringBuilder != null) {
            return getSha1Bytes(stringBuilder.toString());
        } else {
            return new byte[0];
        }
    }

    /**
     * Two lowercase hex digits per byte. A null array gives "".
     */
    public static String byteArrayToHexString(byte[] byteArray) {
        if (byteArray != null) {
            StringBuilder hex = new StringBuilder(byteArray.length * 2);
            for (byte b : byteArray) {
                // The & 0xff stops sign extension, so byte -1 gives "ff" rather than "ffffffff"; a
                // single digit such as "a" gets a leading 0 below.
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) hex.append('0');
                hex.append(h);
            }
            return hex.toString();
        }else{
            return EMPTY;
        }
    }

    /**
     * Null or empty input gives an empty array. Whitespace-only input passes that check, trims to
     * "", fails the hex match and throws.
     */
    public static byte[] hexStringToByteArray(String str) throws IllegalArgumentException {
        if (str != null && !str.isEmpty()) {
            String s = str.trim();
            // Ensure we have an even number of characters
            if (s.length() % 2 != 0) {
                // An odd length gets a leading zero: "abc" becomes "0abc", which gives {0x0a,
                // (byte) 0xbc}.
                s = "0"+s;
            }
            // Ensure we only have hexadecimal characters
            if (! s.matches("^[0-9a-fA-F]+$")) {
                throw new IllegalArgumentException("Argument not a hex string: " + s);
            }

            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                // The first digit is the high nibble: "7f" gives 0x7f and "ff" gives (byte) 0xff,
                // which is -1.
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
            return data;
        } else {
            return new byte[0];
        }
    }

    /**
     * Applies a {@link Map} of replacements to the input {@code String}. The map's keys are the regex definitions to be
     * replaced inside the input {@code String}, while the values are the replacements themselves.
     * <p>This method will not quote the replacements, so the replacements may contain escapes of back-references.
     * @param inputString The {@code String} on which the given replacements are to be applied.
     * @param replacements The replacement {@link Map} whose key-value pairs will be used in order to perform replacements inside the
     *                     input {@code String}.
     * @return The input {@code String} with the applied replacements.
     * @throws PatternSyntaxException when the regex definition is not correct. This error is unchecked.
     */
    public static String applyReplacements(String inputString, Map<String, String> replacements ) throws PatternSyntaxException {
        return applyReplacements(inputString, replacements, false);
    }

    /**
     * Applies a {@link Map} of replacements to the input {@code String}. The map's keys are the regex definitions to be
     * replaced inside the input {@code String}, while the values are the replacements themselves.
     * <p>Unless quoting is requested, the replacements may contain escapes of back-references.
     * @param inputString The {@code String} on which the given replacements are to be applied.
     * @param replacements The replacement {@link Map} whose key-value pairs will be used in order to perform replacements inside the
     *                     input {@code String}.
     * @param quoteReplacements {@code True} if the replacements should be quoted so that they are treated as string
     *                          literals, {@code false} otherwise.
     * @return The input {@code String} with the applied replacements.
     * @throws PatternSyntaxException when the regex definition is not correct. This error is unchecked.
     * @see #applyReplacements(String, Map)
     */
    public static String applyReplacements(String inputString, Map<String, String> replacements, boolean quoteReplacements )
            throws PatternSyntaxException {

        // A null input stays null and an empty input stays empty; with no replacements the input
        // is returned unchanged.
        if (replacements == null || replacements.isEmpty() || isEmpty(inputString)) {
            return inputString;
        }

        String outputString = inputString;

        // Replacements run one after another on the running result, so later patterns see earlier
        // output. The map's iteration order decides the result, and a HashMap gives no fixed
        // order.
        for(Map.Entry<String, String> mapEntry : replacements.entrySet()){
            String regex = mapEntry.getKey();
            String replacement = mapEntry.getValue();
            // Entries with an empty regex or an empty replacement are skipped, so mapping a
            // pattern to "" does not delete its matches.
            if(isNotEmpty(regex) && isNotEmpty(replacement)){
                if (quoteReplacements) {
                    // Without quoting, "$1" in a replacement refers to group 1, and a lone "$" or
                    // a trailing "\" throws. Quoting makes both literal.
                    replacement = Matcher.quoteReplacement(replacement);
                }

                Pattern pattern = getPattern(regex);
                Matcher matcher = pattern.matcher(outputString);
                outputString = matcher.replaceAll(replacement);
            }
        }

        return outputString;
    }

    /**
     * Gets a {@link Pattern} built out of the given regex. This method optimizes on the generation of {@code Pattern}s by keeping a
     * per-pattern reference in memory.
     * @param regex The regex to be compiled into a {@code Pattern}.
     * @return A {@code Pattern} built out of the given {@code String}.
     * @throws PatternSyntaxException when the regex definition is not correct. This error is unchecked.
     */
    private static Pattern getPattern(String regex) throws PatternSyntaxException {
        Pattern pattern = PATTERNS.get(regex);
        if(pattern == null){
            // An invalid regex throws here, before anything is cached. Two threads may compile the
            // same regex; the later put wins, and both patterns are equivalent.
            pattern = Pattern.compile(regex);
            PATTERNS.put(regex, pattern);
        }
        return pattern;
    }

    /**
     * Takes a {@link String} and url-safe base64 encodes it.
     * @param text The {@code String} to encode into url-safe base64.
     * @return The base64url-safe encoded version of the given {@code String}.
     */
    public static String base64UrlSafeEncode(String text) {
        byte[] bytesToEncode;
        try {
            // A null text throws NullPointerException. UTF-8 is always supported, so the catch is
            // not expected to run.
            bytesToEncode = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new IllegalStateException(exception);
        }

        // The result keeps its '=' padding.
        return UrlSafeBase64.encode(bytesToEncode);
    }


    /**
     * Takes a {@link String} and url-safe base64 decodes it.
     * @param text The {@code String} to decode using url-safe base64.
     * @return The decoded version of the given base64url-safe {@code String}.
     */
    public static String base64UrlSafeDecode(String text) {
        byte[] decodedBytes;

        decodedBytes = UrlSafeBase64.decode(text);

        try {
            // Invalid UTF-8 sequences become U+FFFD instead of raising an error.
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new IllegalStateException(exception);
        }
    }
    /**
     * Takes a {@link String} and returns an empty {@code String} if the input is null. Otherwise returns the input
     * string.
     * @param text The {@code String} to test.
     * @return Empty {@code String} if the passed in text is null or the text.
     */
    public static final String coerceToEmptyIfNull(String text) {
        if (text == null) {
            return StringUtil.EMPTY;
        } else {
            return text;
        }
    }

    /**
     * Takes a {@link String} and tests if it starts with any http or https URL Specification.
     * @param string The {@code String} to test.
     * @return True if the given {@code String} starts with any http or https URL Specification, false otherwise.
     */
    public static boolean hasHttpOrHttpsUrlSpecificationPrefix(String string){
        return string != null &&
                ( hasHttpUrlSpecificationPrefixInternal(string) ||
                    hasHttpsUrlSpecificationPrefixInternal(string) );
    }

    /**
     * Takes a {@link String} and tests if it starts with the http URL Specification.
     * @param string The {@code String} to test.
     * @return True if the given {@code String} starts with the http URL Specification, false otherwise.
     * @see #hasHttpOrHttpsUrlSpecificationPrefix(String)
     * @see #hasHttpsUrlSpecificationPrefix(String)
     */
    public static boolean hasHttpUrlSpecificationPrefix(String string){
        return string != null &&
                    hasHttpUrlSpecificationPrefixInternal(string);
    }

    /**
     * Takes a {@link String} and tests if it starts with the https URL Specification.
     * @param string The {@code String} to test.
     * @return True if the given {@code String} starts with the https URL Specification, false otherwise.
     * @see #hasHttpOrHttpsUrlSpecificationPrefix(String)
     * @see #hasHttpUrlSpecificationPrefix(String)
     */
    public static boolean hasHttpsUrlSpecificationPrefix(String string){
        return string != null &&
                    hasHttpsUrlSpecificationPrefixInternal(string);
    }

    /**
     * "a=1,b=2" gives {a=1, b=2}. Tokens with no key or no value, such as "a=" or "=1", are
     * skipped because the second nextToken throws. A value with '=' keeps only its first part:
     * "a=b=c" maps a to b. A repeated key keeps its last value. A null string throws
     * NullPointerException.
     */
    public static Map<String,String> convertPropertiesStringToMap(String propertiesString){
    	StringTokenizer stringTokenizer = new StringTokenizer(propertiesString,",");
        HashMap<String,String> result = new HashMap<String, String>();
        // Iterate over the string tokens and add them to the result map
        while(stringTokenizer.hasMoreTokens()) {
            try {
                StringTokenizer st = new StringTokenizer(stringTokenizer.nextToken(),"=");
                result.put(st.nextToken(),st.nextToken());
            } catch (Exception e) {
                // Malformed element without key or value, ignore and continue
            }
        }
        
        return result;
    }
    
    
    //=========================================================================
    // Private Helper Methods
    //=========================================================================

    private static boolean hasHttpUrlSpecificationPrefixInternal(String string){
        return string.length() >= HTTP_URL_SPECIFICATION_PREFIX_LENGTH && string.substring(0, HTTP_URL_SPECIFICATION_PREFIX_LENGTH).equalsIgnoreCase(HTTP_URL_SPECIFICATION_PREFIX);
    }

    private static boolean hasHttpsUrlSpecificationPrefixInternal(String string){
        return string.length() >= HTTPS_URL_SPECIFICATION_PREFIX_LENGTH && string.substring(0, HTTPS_URL_SPECIFICATION_PREFIX_LENGTH).equalsIgnoreCase(HTTPS_URL_SPECIFICATION_PREFIX);
    }

    /**
     * Uppercase hex MD5 of the UTF-8 bytes, unlike the lowercase output of byteArrayToHexString.
     * Null or empty input returns null.
     */
    public static String generateHexEncodingMD5Hash(String stringToBeHashed) {
        String hash = null;
        if (isEmpty(stringToBeHashed)) {
            // omit empty
        } else {
            try {
                MessageDigest mdEnc = MessageDigest.getInstance("MD5");
                byte[] bytesToHash = stringToBeHashed.getBytes("UTF-8");
                mdEnc.update(bytesToHash, 0, bytesToHash.length);
                hash = DatatypeConverter.printHexBinary(mdEnc.digest());
            } catch (Exception ex) {
                throw new RuntimeException("Failed to generate MD5 hash!", ex); // should not happen
            }
        }

        return hash;
    }

    /**
     * Returns string of last charecters  from the input string. If input string is too
     * short only the mask is returned.
     *
     * @param str            Input string
     * @param lastCharsShown Desired number of exposed charecters
     * @return string of last charecters  from the input string.
     */
    public static String showOnlyTail(String str, int lastCharsShown) {
        // ("1234567890", 4) gives "*****7890". When the string is no longer than the count, only
        // "*****" is returned. Null or empty input is returned as is.
        String MASK = "*****";
        String masked = str;
        if (!StringUtil.isEmpty(str)) {
            int length = str.length();
            if (length > lastCharsShown) {
                masked = masked.substring(length - lastCharsShown);
                masked = MASK + masked;
            } else {
                masked = MASK;
            }
        }

        return masked;
    }
}
