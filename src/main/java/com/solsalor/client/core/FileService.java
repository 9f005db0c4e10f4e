/*
 * Reads and writes whole files in the app's private files directory, and reads whole asset files,
 * through StreamUtil. Each call opens one stream, reads or writes all of it, and closes it in a
 * finally block even when the transfer throws.
 */
package com.solsalor.client.core;

import android.content.Context;

import com.solsalor.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileService implements IFileService {

    private final Context context;

    public FileService(final Context context) {
        this.context = context;
    }

    @Override
    public boolean doesFileExist(final String fileName) {
        // Only checks existence; it does not open the file.
        final File filePath = context.getFileStreamPath(fileName);
        return filePath.exists();
    }

    /**
     * openFileInput throws FileNotFoundException, an IOException, when the file is absent; Assets
     * checks doesFileExist first for that reason.
     */
    @Override
    public byte[] readFromFile(final String fileName) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            return StreamUtil.readBytes(inputStream);
        } finally {
            StreamUtil.close(inputStream);
        }
    }

    @Override
    public byte[] readFromAssetFile(final String assetName) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            return StreamUtil.readBytes(inputStream);
        } finally {
            StreamUtil.close(inputStream);
        }
    }

    /**
     * MODE_PRIVATE without append replaces any existing file, so each save overwrites the whole
     * previous content.
     */
    @Override
    public void saveToFile(byte[] data, final String fileName) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            StreamUtil.writeBytes(data, fileOutputStream);
        } finally {
            StreamUtil.close(fileOutputStream);
        }
    }
}
