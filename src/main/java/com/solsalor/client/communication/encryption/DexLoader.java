/*
 * Extracts a dex archive bundled in the APK assets into app-private storage and loads a named
 * class from it with a DexClassLoader. load splits the "folder/file" path and works out the
 * storage file. It copies the asset only when that file does not exist yet, by calling
 * PrepareDexTask.doInBackground directly, which delegates to prepareDex. Once a copy exists it is
 * reused on every later call, so a changed asset is not picked up while the stored file remains.
 */
package com.solsalor.client.communication.encryption;

import android.content.Context;
import android.os.AsyncTask;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DexLoader {

    /**
     * Size of the buffer used when copying the dex file out of the assets.
     */
    private static final int BUF_SIZE = 65536;
    /**
     * Source of both the assets read by prepareDex and the private directories used by load.
     */
    private final Context context;

    public DexLoader(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset inDexFolder/inDexFileName into outFile. Returns true only when the whole
     * copy finished; on IOException both open streams are closed, the partial copy is deleted and
     * false is returned.
     */
    private boolean prepareDex(File outFile, String inDexFolder,  String inDexFileName) {
        BufferedInputStream in = null;
        OutputStream out = null;

        // Stays false unless every byte has been written and both streams closed without error.
        boolean result = false;
        String inDexPath = inDexFolder + "/" + inDexFileName;
        try {
            in = new BufferedInputStream(context.getAssets().open(inDexPath));
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            byte[] buf = new byte[BUF_SIZE];
            int len;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most
            // BUF_SIZE bytes and only the first len bytes of the buffer are written.
            while ((len = in.read(buf, 0, BUF_SIZE)) > 0) {
                out.write(buf, 0, len);
            }
            // Closing the buffered output flushes its remaining bytes, so a write failure that
            // surfaces here is still caught below and removes the file before result is set.
            out.close();
            in.close();
            result = true;
        } catch (IOException e) {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) {}
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) {}
            }
            // A partial copy left behind would be taken for the whole archive by the next load.
            outFile.delete();
        }
        return result;
    }

    /**
     * Requires a path of exactly the form "folder/file": "dex/classes.bin" is accepted, while
     * "classes.bin", "a/b/c" or "dex/" split into other than two parts and throw
     * IllegalArgumentException. ClassNotFoundException comes from the loader when the archive
     * lacks className.
     */
    public Class<?> load(final String path, final String className)
            throws ClassNotFoundException {
        String[] inDexPaths = path.split("/");
        if (inDexPaths.length != 2) {
            throw new IllegalArgumentException("Dex file path should contain two elements: directory/filename");
        }
        String inDexFolder = inDexPaths[0], inDexFileName = inDexPaths[1];

        // The copy lives in the private directory named after the folder, with every match of the
        // pattern ".bin" replaced by ".jar", so "classes.bin" is stored as "classes.jar".
        File dexInternalStoragePath = new File(context.getDir(inDexFolder, Context.MODE_PRIVATE),
                inDexFileName.replaceAll(".bin", ".jar") );

        // The dex is copied synchronously on the calling thread.
        if(!dexInternalStoragePath.exists()){
            new PrepareDexTask(inDexFolder, inDexFileName).doInBackground(dexInternalStoragePath);
        }

        // Optimized output goes to one separate private directory, shared by every archive this
        // class loads.
        File optimizedDexOutputPath = context.getDir("outdex", Context.MODE_PRIVATE);

        String absDexPath = dexInternalStoragePath.getAbsolutePath();

        // No native library path is given, and the app's own class loader is the parent, so
        // classes in the archive can resolve types from the app.
        DexClassLoader dcl = new DexClassLoader(absDexPath,
                optimizedDexOutputPath.getAbsolutePath(),
                null,
                context.getClassLoader());
        return dcl.loadClass(className);
    }

    /**
     * Wraps prepareDex with the folder and file fixed at construction; the output file is supplied
     * as the first doInBackground argument.
     */
    private class PrepareDexTask extends
                AsyncTask<File, Void, Boolean> {

        private String inDexFolder;
        private String inDexFileName;

        public PrepareDexTask(String inDexFolder,  String inDexFileName) {
            super();
            this.inDexFolder =  inDexFolder;
            this.inDexFileName = inDexFileName;
        }

        /**
         * onCancelled and onPostExecute only delegate to AsyncTask and add no behaviour.
         */
        @Override
        protected void onCancelled(){
            super.onCancelled();
        }

        @Override protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(File... params) {
            return prepareDex(params[0], inDexFolder, inDexFileName);
        }
    }
}
