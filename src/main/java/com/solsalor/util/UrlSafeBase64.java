/*
 * Encodes bytes to base64 using the URL-safe alphabet with '-' and '_', padding with '='. Decoding
 * goes back through a reverse lookup table built once at class load.
 */
package com.solsalor.util;

public class UrlSafeBase64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    /**
     * Indexed by char code 0 to 127. Characters outside the alphabet, including '=', keep the
     * value 0.
     */
    private static int[] toInt = new int[128];

    static {
        for(int i=0; i< ALPHABET.length; i++){
            toInt[ALPHABET[i]]= i;
        }
    }

    public static String encode(byte[] buf){
        int size = buf.length;
        // Each group of up to three bytes becomes four characters; for 4 input bytes, (4+2)/3*4
        // gives 8.
        char[] ar = new char[((size + 2) / 3) * 4];
        int a = 0;
        int i=0;
        while(i < size){
            byte b0 = buf[i++];
            byte b1 = (i < size) ? buf[i++] : 0;
            byte b2 = (i < size) ? buf[i++] : 0;

            int mask = 0x3F;
            ar[a++] = ALPHABET[(b0 >> 2) & mask];
            ar[a++] = ALPHABET[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
            ar[a++] = ALPHABET[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
            ar[a++] = ALPHABET[b2 & mask];
        }
        // Pad with '=': two for one leftover byte, one for two leftover bytes
        switch(size % 3){
            // Case 1 has no break, so it falls into case 2 and writes a second '='.
            case 1: ar[--a]  = '=';
            case 2: ar[--a]  = '=';
        }
        return new String(ar);
    }

    public static byte[] decode(String s){

        int delta = s.endsWith( "==" ) ? 2 : s.endsWith( "=" ) ? 1 : 0;
        // The output length subtracts the padding count. An 8-character input ending in one '='
        // gives 8*3/4-1 = 5 bytes, and the index checks below return before writing bytes that the
        // padding stands for.
        byte[] buffer = new byte[ s.length()*3/4 - delta ];
        int mask = 0xFF;
        int index = 0;
        for(int i=0; i< s.length(); i+=4){
            int c0 = toInt[s.charAt( i )];
            int c1 = toInt[s.charAt( i+1)];
            buffer[ index++] = (byte)(((c0 << 2) | (c1 >> 4)) & mask);
            if(index >= buffer.length){
                return buffer;
            }
            int c2 = toInt[s.charAt( i+2 )];
            buffer[ index++] = (byte)(((c1 << 4) | (c2 >> 2)) & mask);
            if(index >= buffer.length){
                return buffer;
            }
            int c3 = toInt[s.charAt( i+3 )];
            buffer[ index++] = (byte)(((c2 << 6) | c3) & mask );
        }
        return buffer;
    }

}
