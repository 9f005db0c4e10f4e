/*
 * Writes values of each kind into one Memory and persists it, then reads them back with a second
 * Memory built the same way over the same app files. Along the way it checks the first-start
 * asset, the encryption of the stored file and which values are dropped.
 */
package com.solsalor.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsalor.client.communication.encryption.BouncyCastleLoader;
import com.solsalor.client.flow.ClientRegistry;
import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.type.BooleanValue;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.flow.TranscodableHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Memory newMemory() {
        // Both instances share the app's files, so the second one reads what the first persisted.
        return new Memory(BouncyCastleLoader.loadProvider(app), new MemorisableConverter(ClientRegistry.getInstance()),
                new FileService(app), app.getPackageName(), "device-1");
    }

    @Test
    public void shippedAssetIsReadOnFirstStartThenValuesPersistEncryptedAndReadBack() throws Exception {
        Memory memory = newMemory();
        memory.readIfNecessary();
        // With no stored memory yet, this value comes from the shipped asset.
        assertEquals("http://127.0.0.1:1/", memory.getStringValue(IId.STRING_VALUE_SERVER_URL).getValue());
        // The flag records this first start; the last assertion shows it is not persisted.
        assertTrue(memory.getBooleanValue(IId.BOOLEAN_VALUE_DYNAMIC_MEMORY_WAS_NOT_PRESENT_AT_STARTUP).getValue());

        memory.set(new StringValue(IId.STRING_VALUE_PARTNER, "acme"));
        memory.set(new IntegerValue(IId.INT_VALUE_NUMBER_OF_STARTS, 7));
        memory.set(new LongValue(IId.LONG_VALUE_MS_UNIQUE_ID, 42L));
        memory.set(new BooleanValue(IId.BOOLEAN_VALUE_HAS_ACCESS, true));
        memory.set(new TranscodableHashMapValue(IId.MAP_VALUE_IMAGE_INFO, new TranscodableHashMap(Collections.singletonMap("logo", "abc"))));
        memory.set(new TranscodableHashMapValue(IId.MAP_VALUE_SKIN, new TranscodableHashMap(Collections.singletonMap("colour", "red"))));
        // two map values stay two: their equality follows their values
        int maps = 0;
        for (IMemorisable value : memory.getAll()) {
            maps += value instanceof TranscodableHashMapValue ? 1 : 0;
        }
        assertEquals(2, maps);
        // persist writes the file named "memory" that the next line reads.
        memory.persist();
        // ISO-8859-1 maps every byte to one char, so any plaintext "acme" would show up in the
        // string.
        assertFalse(new String(new FileService(app).readFromFile("memory"), "ISO-8859-1").contains("acme"));

        Memory again = newMemory();
        // This instance finds stored memory and reads it instead of the asset.
        again.readIfNecessary();
        assertEquals("acme", again.getStringValue(IId.STRING_VALUE_PARTNER).getValue());
        assertEquals(Integer.valueOf(7), again.getIntegerValue(IId.INT_VALUE_NUMBER_OF_STARTS).getValue());
        assertEquals(Long.valueOf(42L), again.getLongValue(IId.LONG_VALUE_MS_UNIQUE_ID).getValue());
        // Map values survive the round trip with their entries.
        assertEquals("abc", again.getTranscodableHashMapValue(IId.MAP_VALUE_IMAGE_INFO, null).getValue().get("logo"));
        // volatile values are never persisted
        assertNull(again.getBooleanValue(IId.BOOLEAN_VALUE_HAS_ACCESS));
        // True in the first instance and absent here: it is not persisted, and not set again when
        // stored memory exists.
        assertNull(again.getBooleanValue(IId.BOOLEAN_VALUE_DYNAMIC_MEMORY_WAS_NOT_PRESENT_AT_STARTUP));
    }
}
