/*
 * Maps two string preference keys onto string values held in an IMemory store. find reads the
 * stored language code for "userLang" or the last locale language for "lastLocaleLang". persist
 * writes one of them and then flushes the whole store. Both methods work on the memory instance
 * passed to the constructor, and any other key reads as null.
 */
package com.solsalor.client.sunshine.persistence;

import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.util.StringUtil;

@Deprecated
public class MemoryBackedPersistenceService implements PersistenceService {

    private final IMemory memory;

    public MemoryBackedPersistenceService(IMemory memory) {
        this.memory = memory;
    }

    @Override
    public <T> T find(String persistenceUnitName, Class<T> clazz, String key) {

        if ("userLang".equals(key)) {
            String languageCode = memory.getStringValue(
                    IId.STRING_VALUE_LANGUAGE_CODE, StringValue.EMPTY).getValue();
            // A value that StringUtil.isEmpty rejects falls through to the final null, the same
            // result as an unknown key.
            if (!StringUtil.isEmpty(languageCode)) {
                return (T)languageCode;
            }
        }
        else if ("lastLocaleLang".equals(key)) {
            String languageCode = memory.getStringValue(
                    IId.STRING_VALUE_LAST_LOCALE_LANG, StringValue.EMPTY).getValue();
            if (!StringUtil.isEmpty(languageCode)) {
                return (T)languageCode;
            }
        }

        return null;
    }

    @Override
    public void persist(String persistenceUnitName, String key, Object object) {
        // For the two known keys the object must be a String, or the cast throws a
        // ClassCastException that is not caught here. Only a PersistenceException is swallowed, so
        // a failed flush gives the caller no signal.
        try {
            if ("userLang".equals(key)) {
                memory.set(new StringValue(IId.STRING_VALUE_LANGUAGE_CODE, (String)object));
            }
            else if ("lastLocaleLang".equals(key)) {
                memory.set(new StringValue(IId.STRING_VALUE_LAST_LOCALE_LANG, (String)object));
            }

            // Runs for every key, including keys that set nothing, so each call flushes the store.
            memory.persist();
        }
        catch (PersistenceException e) {
            // ignored
        }
    }
}
