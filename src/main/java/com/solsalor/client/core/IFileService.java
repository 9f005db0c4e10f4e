package com.solsalor.client.core;

import java.io.IOException;

/**
 * Files in the application's private storage and its assets.
 */
public interface IFileService {

    boolean doesFileExist(String fileName);

    byte[] readFromFile(String fileName) throws IOException;

    byte[] readFromAssetFile(String assetName) throws IOException;

    void saveToFile(byte[] data, String fileName) throws IOException;
}
