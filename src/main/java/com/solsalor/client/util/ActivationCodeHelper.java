package com.solsalor.client.util;

/**
 * this class is used to create pin codes for device activation
 */
public final class ActivationCodeHelper {
    /**
     * scramble the activation code
     * @param activationCode the activation code as long to be scrambled
     * @return the scrambled activation code
     */
    public static String scrambleActivationCode(long activationCode) {
        // Throws StringIndexOutOfBoundsException when the value has fewer than five hex digits,
        // e.g. any value from 0 to 0xFFFF.
        String hexString = Long.toString(activationCode, 16);
        String activationCodeToParse = hexString.substring(hexString.length() - 5);

        final String scrambleString = new String("autorun");
        int scramblePos = 0;
        StringBuilder scrambled = new StringBuilder();
        // Each of the five digit chars is XORed with the next key char. The key wraps after seven
        // chars, so only its first five are ever used.
        for (int i = 0; i < activationCodeToParse.length(); ++i) {
            char c = activationCodeToParse.charAt(i);
            char s = scrambleString.charAt(scramblePos);
            char scrambledChar = (char) (c ^ s);
            ++scramblePos;
            if (scramblePos == scrambleString.length()) {
                scramblePos = 0;
            }
            scrambled.append(scrambledChar);
        }

        // Hex digits and key chars are both ASCII, so every XOR result is below 0x80 and takes one
        // byte. The output is always ten hex chars, and a zero result is padded to "00".
        byte[] scrambledBytes = scrambled.toString().getBytes();
        scrambled.setLength(0);
        for (int i = 0; i < scrambledBytes.length; ++i) {
            byte b = scrambledBytes[i];
            String hex = Integer.toHexString(b);
            if (hex.length() < 2) {
                scrambled.append("0");
            }
            scrambled.append(hex);
        }
        return scrambled.toString();
    }

    /**
     * create the activation code from the last five hex digits
     * @param activationCode the activation code as long to create the code
     *         from
     * @return the created string of the activation code
     */
    public static String createActivationCode(long activationCode) {
        String hexString = Long.toString(activationCode, 16);
        String activationCodeToParse = hexString.substring(hexString.length() - 5);

        // Five hex digits are at most 0xFFFFF = 1048575, so the value fits in an int.
        int activationCodeNumber = Integer.parseInt(activationCodeToParse, 16);
        // Values of 1000000 and above wrap around, e.g. 1048575 % 1000000 = 48575.
        String valueString = Integer.toString(activationCodeNumber % 1000000);
        // Zeros are appended on the right, so 48575 becomes "485750", the same pin that 485750
        // gives.
        while (valueString.length() < 6) {
            valueString = valueString + "0";
        }
        return valueString;
    }

    /**
     * check if the given pin code is correct for the activation code
     * @param pinCode the pin code to check
     * @param activationCode the activation code as long to check the pin code
     *         against
     * @return true if the pin code was created from the activation code
     */
    public static boolean isCorrectPinCode(String pinCode, long activationCode) {
        boolean result = false;
        long pinCodeLong;
        try {
            // A null or non-decimal pin fails here. The pin is then put through the same
            // derivation rather than compared directly.
            pinCodeLong = Long.valueOf(pinCode);
        }
        catch(NumberFormatException e) {
            return false;
        }
        try {
            String calculatedPinCode = ActivationCodeHelper.createActivationCode(pinCodeLong);
            String generatedPinCode = ActivationCodeHelper.createActivationCode(activationCode);
            result = calculatedPinCode.equals(generatedPinCode);
        } catch (StringIndexOutOfBoundsException e) {
            result = false;
        }
        return result;
    }

}
