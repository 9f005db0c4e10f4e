/*
 * Converts an ObbDownloaderJsonObject to and from JSON using org.json. getJson writes identified,
 * apkVersion and an obbFiles array whose objects have type, version, url, size and filepath.
 * getObbDownloaderJsonObject reads those same keys back into a new object. A JSONException from
 * either direction passes through rethrow and reaches callers unchecked.
 */
package com.solsalor.shared.obbdownloader;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObbDownloaderJsonObjectFactory {

    private static final String OBB_FILES = "obbFiles";
    private static final String IDENTIFIED = "identified";
    private static final String APK_VERSION = "apkVersion";
    private static final String TYPE = "type";
    private static final String VERSION = "version";
    private static final String URL = "url";
    private static final String SIZE = "size";
    private static final String FILEPATH = "filepath";

    public String getJson(final ObbDownloaderJsonObject object) {
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray obbFileArray = new JSONArray();
            // The array order follows the iteration order of the object's set.
            for (final ObbFile obbFile : object.getObbFiles()) {
                JSONObject obbFileJson = new JSONObject();
                obbFileJson.put(TYPE, obbFile.getType());
                obbFileJson.put(VERSION, obbFile.getVersion());
                obbFileJson.put(URL, obbFile.getUrl());
                obbFileJson.put(SIZE, obbFile.getSize());
                obbFileJson.put(FILEPATH, obbFile.getFilepath());
                obbFileArray.put(obbFileJson);
            }
            jsonObject.put(IDENTIFIED, object.isIdentified());
            jsonObject.put(APK_VERSION, object.getApkVersion());
            jsonObject.put(OBB_FILES, obbFileArray);

            return jsonObject.toString();
        } catch (JSONException e) {
            // The call is written as a throw so the compiler sees that this branch ends; rethrow
            // itself throws before it could return.
            throw rethrow(e);
        }
    }

    public ObbDownloaderJsonObject getObbDownloaderJsonObject(final String jsonString) {
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            // All three top-level keys are required; a missing key, or one of the wrong type,
            // raises JSONException.
            JSONArray obbArray = jsonObject.getJSONArray(OBB_FILES);
            boolean identified = jsonObject.getBoolean(IDENTIFIED);
            int apkVersion = jsonObject.getInt(APK_VERSION);

            // Collecting into a HashSet drops entries that ObbFile.equals treats as the same, so
            // two identical array items yield one file.
            Set<ObbFile> obbFiles = new HashSet<ObbFile>();
            for (int i = 0; i < obbArray.length(); i++) {
                JSONObject obbObject = obbArray.getJSONObject(i);
                if (!JSONObject.NULL.equals(obbObject)) {
                    String type = obbObject.getString(TYPE);
                    String version = obbObject.getString(VERSION);
                    String url = obbObject.getString(URL);
                    long size = obbObject.getLong(SIZE);
                    String filepath = obbObject.getString(FILEPATH);
                    ObbFile obbFile = new ObbFile(type, version, url, size, filepath);
                    obbFiles.add(obbFile);
                }
            }

            return new ObbDownloaderJsonObject(identified, apkVersion, obbFiles);
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * Rethrows the given exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original exception object is
        // thrown unchanged. At the call site, T is inferred as an unchecked type, so no throws
        // clause is needed.
        throw (T) thrown;
    }
}
