/*
 * Declares a store of memorisable values keyed by integer id, with typed getters for each value
 * kind of IId plus raw get, set and getAll. Loading and saving go through read, readIfNecessary
 * and persist, each of which may throw PersistenceException.
 */
package com.solsalor.shared.core;

import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.ISequence;
import com.solsalor.shared.core.type.BooleanValue;
import com.solsalor.shared.core.type.IndexerValue;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.type.TranscodableHashMapValue;

import java.util.Set;

/**
 * Typed values kept by id, read from and persisted to storage. The one-argument getters return
 * null for an absent value.
 */
public interface IMemory {

    void readIfNecessary() throws PersistenceException;

    void read() throws PersistenceException;

    void persist() throws PersistenceException;

    void clearVolatiles();

    void introduceId(Integer id);

    void set(IMemorisable memorisable);

    IMemorisable get(Integer id);

    BooleanValue getBooleanValue(Integer id);

    BooleanValue getBooleanValue(Integer id, BooleanValue defaultValue);

    IntegerValue getIntegerValue(Integer id);

    IntegerValue getIntegerValue(Integer id, IntegerValue defaultValue);

    IndexerValue getIndexerValue(Integer id);

    IndexerValue getIndexerValue(Integer id, IndexerValue defaultValue);

    LongValue getLongValue(Integer id);

    LongValue getLongValue(Integer id, LongValue defaultValue);

    StringValue getStringValue(Integer id);

    StringValue getStringValue(Integer id, StringValue defaultValue);

    /**
     * Only this value kind has no one-argument getter, so callers always pass a default.
     */
    TranscodableHashMapValue getTranscodableHashMapValue(Integer id, TranscodableHashMapValue defaultValue);

    /**
     * Sequences have one getter only, with no default form.
     */
    ISequence getSequence(Integer id);

    Set<IMemorisable> getAll();
}
