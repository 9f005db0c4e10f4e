/*
 * Mirrors the files under the "flexion" assets folder into app-private storage through
 * IFileService, once per product version. read compares the version string saved in the private
 * file pv.flx with ProductVersion.CURRENT; when that file is missing or the strings differ, every
 * asset is copied and then the current version is written. Because the version is saved only after
 * all assets, a copy that fails midway leaves the old marker or none, and the next read copies
 * again.
 */
package com.solsalor.client.core;

import android.content.Context;

import com.solsalor.shared.ProductVersion;

import java.io.IOException;

public class Assets {

    protected static final String ASSETS_PRODUCT_VERSION_FILE_NAME = "pv.flx";
    protected static final String ASSETS_SUBDIRECTORY_FLEXION = "flexion";
    /**
     * Joins the assets folder and asset name in storeAssetsInPrivateStorage; on Android this is
     * "/".
     */
    protected static final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final Context context;
    private final IFileService fileService;

    public Assets(Context context, IFileService fileService) {
        this.context = context;
        this.fileService = fileService;
    }

    public void read() throws IOException {
        if(!isPersistedAssetsUpToDate()) {
            storeAssetsInPrivateStorage();
            storeProductVersionInPrivateStorage();
        }
    }

    private boolean isPersistedAssetsUpToDate() throws IOException {
        ProductVersion storedVersion = getProductVersionInPrivateStorage();
        boolean persistedAssetsUpToDate = false;
        ProductVersion clientProductVersion = ProductVersion.CURRENT;

        // A missing version file yields null here and keeps the result false, forcing a fresh
        // copy.
        if(storedVersion != null) {
            String privateStorageProductVersionString = storedVersion.toVersionString();
            String clientProductVersionString = clientProductVersion.toVersionString();
            persistedAssetsUpToDate = privateStorageProductVersionString.equals(clientProductVersionString);
        }
        return persistedAssetsUpToDate;
    }

    /**
     * Each asset is saved under its bare name, so asset "flexion/a.dat" becomes the private file
     * "a.dat".
     */
    private void storeAssetsInPrivateStorage() throws IOException {
        String[] assetNames = getFlexionAssetFileNames();
        for(String assetName : assetNames) {
            String assetFilePath = Assets.ASSETS_SUBDIRECTORY_FLEXION + Assets.FILE_SEPARATOR + assetName;
            byte[] assetFileBytes = fileService.readFromAssetFile(assetFilePath);
            fileService.saveToFile(assetFileBytes, assetName);
        }
    }

    /**
     * AssetManager.list returns names relative to the folder, which is why
     * storeAssetsInPrivateStorage prefixes them.
     */
    private String[] getFlexionAssetFileNames() throws IOException {
        return context.getResources().getAssets().list(Assets.ASSETS_SUBDIRECTORY_FLEXION);
    }

    private void storeProductVersionInPrivateStorage() throws IOException {
        // Encoded with the platform default charset, matching the decoding in
        // getProductVersionInPrivateStorage.
        byte[] productVersionBytes = ProductVersion.CURRENT.toVersionString().getBytes();
        fileService.saveToFile(productVersionBytes, ASSETS_PRODUCT_VERSION_FILE_NAME);
    }

    private ProductVersion getProductVersionInPrivateStorage() throws IOException {
        ProductVersion version = null;
        if (fileService.doesFileExist(ASSETS_PRODUCT_VERSION_FILE_NAME)) {
            byte[] versionBytes = fileService.readFromFile(ASSETS_PRODUCT_VERSION_FILE_NAME);
            String versionString = new String(versionBytes);
            version = ProductVersion.fromVersionString(versionString);
        }
        return version;
    }
}
