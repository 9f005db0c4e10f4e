/*
 * Static helpers: read or write one object with Java serialization in an app-private file, and
 * build a short class-name label for messages.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Utils {

    /**
     * Both file methods lock the Utils class, so within this process a read never overlaps a
     * write. Because the cast is unchecked, a wrong type fails only where the caller uses the
     * result.
     */
    public synchronized static <T> T readObject(Context context, String filename) throws Exception {
        ObjectInputStream reader = new ObjectInputStream(context.openFileInput(filename));
        try {
            return (T) (reader.readObject());
        } finally {
            reader.close();
        }
    }

    public synchronized static void persistObject(Context context, String filename, Object object) throws Exception {
        ObjectOutputStream writer = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
        try {
            writer.writeObject(object);
        } finally {
            // closing flushes the buffered object data to the file
            writer.close();
        }
    }

    public static String className(Object object) {
        // Gives "<java.lang.String>" for a string and "<null>" for null.
        return "<" + (object != null ? object.getClass().getName() : null) + ">";
    }

}
