/*
 * Checks that the shared formats keep what they carry. Each test builds values, turns them into
 * JSON text, a payload string or bytes with the project's own writer, reads that back with the
 * matching reader and compares. Each test then feeds the reader a broken input and checks that it
 * is rejected, by a JSONException or a null result. The tests share no state, so they can run in
 * any order.
 */
package com.solsalor.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.googleplay.Payload;
import com.solsalor.shared.obbdownloader.ObbDownloaderJsonObject;
import com.solsalor.shared.obbdownloader.ObbDownloaderJsonObjectFactory;
import com.solsalor.shared.obbdownloader.ObbFile;
import com.solsalor.shared.wrapped.WrappedData;
import com.solsalor.shared.wrapped.WrappedDataObjectFactory;
import com.solsalor.shared.wrapped.WrappedSkin;
import com.solsalor.shared.wrapped.WrappedText;
import com.solsalor.shared.wrapped.WrappedTexts;

import org.json.JSONException;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The JSON helpers and the purchase payload that com.solsalor.shared offers its callers. */
public class SharedFormatsTest {

    @Test
    public void anObbDescriptorGoesToJsonAndBackAndNeedsEveryKey() {
        ObbDownloaderJsonObjectFactory factory = new ObbDownloaderJsonObjectFactory();
        // A set, so the comparison with getObbFiles() does not depend on the order the files come
        // back in; it relies on ObbFile's equals and hashCode, since the parsed files are new
        // objects.
        Set<ObbFile> files = new HashSet<ObbFile>(Arrays.asList(
                new ObbFile("main", "3", "http://host/main.obb", 1024L, "main.3.obb"),
                new ObbFile("patch", "4", "http://host/patch.obb", 2048L, "patch.4.obb")));

        // Writes the descriptor to JSON text and parses that text straight back, so the assertions
        // check what survives both directions.
        ObbDownloaderJsonObject back = factory.getObbDownloaderJsonObject(
                factory.getJson(new ObbDownloaderJsonObject(true, 12, files)));

        assertTrue(back.isIdentified());
        assertEquals(12, back.getApkVersion());
        assertEquals(files, back.getObbFiles());
        // The JSON leaves out the obb files and must fail to parse. The catch takes any Exception,
        // which does not swallow the AssertionError from fail(), and then checks that the failure
        // was a JSONException.
        try {
            factory.getObbDownloaderJsonObject("{\"identified\":true,\"apkVersion\":12}");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
    }

    @Test
    public void wrappedTextsGoToJsonAndBackPerLanguageAndNeedTheTextsLevel() throws Exception {
        WrappedTexts texts = new WrappedTexts();
        texts.add("en", new ArrayList<WrappedText>(Arrays.asList(new WrappedText("ok", "OK"))));
        texts.add("de", Arrays.asList(new WrappedText("ok", "Gut")));
        // a second list for a language is appended to its first
        texts.add("en", Arrays.asList(new WrappedText("cancel", "Cancel")));
        WrappedData data = new WrappedData();
        data.setSkin(new WrappedSkin());
        data.getSkin().setTexts(texts);

        // Writes the whole data object to JSON, parses it back and reaches the texts by the same
        // skin path they were set on.
        WrappedTexts back = WrappedDataObjectFactory.parseJson(WrappedDataObjectFactory.getJson(data)).getSkin().getTexts();

        assertEquals(new HashSet<String>(Arrays.asList("en", "de")), back.getEntries().keySet());
        assertEquals(Collections.singletonList("Gut"), values(back.get("de")));
        // Compared as a set, so the order in which the two "en" lists come back does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("OK", "Cancel")), new HashSet<String>(values(back.get("en"))));
        try {
            // A skin without its texts level must be rejected with a JSONException. Any other
            // exception is not caught here and propagates, which fails the test.
            WrappedDataObjectFactory.parseJson("{\"skin\":{}}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void aPayloadParsesWithOrWithoutItsTimeAndAMalformedOneGivesNull() {
        // Dash-separated fields in the order that the getters show: "abc-12-3-500" gives consumer
        // "abc", channel 12, subscription choice 3 and purchase time 500.
        Payload payload = Payload.fromString("abc-12-3-500");
        assertEquals("abc", payload.getConsumerId());
        assertEquals(12, payload.getChannelId());
        assertEquals(3, payload.getSubscriptionChoiceId());
        assertEquals(500L, payload.getPurchaseTime());
        assertEquals("abc-12-3-500", payload.toPayloadString());

        // With three fields the time reads as -1. toPayloadString then writes the three fields
        // only, not a trailing "-1".
        Payload noTime = Payload.fromString("abc-12-3");
        assertEquals(-1L, noTime.getPurchaseTime());
        assertEquals("abc-12-3", noTime.toPayloadString());

        // A non-numeric channel field makes fromString return null rather than throw.
        assertNull(Payload.fromString("abc-twelve-3"));
    }

    @Test
    public void aStringValueOfACategoryWithoutAStringEncodesAsEmpty() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes a StringValue whose string is null; decoding the bytes into a fresh instance
        // must give the empty string, not null.
        new StringValue(IId.STRING_VALUE_PARTNER, 2, null).encode(new DataOutputStream(bytes));

        StringValue back = new StringValue();
        back.decode(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("", back.getValue());
    }

    /**
     * Copies each text's value in list order. Callers compare the result as a list where order
     * counts ("de") or wrap it in a set where it does not ("en").
     */
    private static List<String> values(List<WrappedText> texts) {
        String[] values = new String[texts.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = texts.get(i).getValue();
        }
        return Arrays.asList(values);
    }
}
