/*
 * Keeps the client's key-value store in memory as a map of areas, each mapping integer ids to
 * IMemorisable values, and loads and saves it as an encrypted file through IFileService. An id
 * packs its parts as bits: bits 16 to 23 pick the area, bits 8 to 15 an index slot, and bit 28
 * marks a volatile value that is left out of the saved file. Ids are registered at construction
 * from IId's static fields, which builds the volatile set and the indexer table that get uses to
 * redirect a lookup to an indexed slot. read or initialise must run before set or getAll, since
 * those touch the map directly. saveState and restoreState carry a fixed set of values across an
 * Android Bundle.
 */
package com.solsalor.client.core;

import android.os.Bundle;

import com.solsalor.client.DebugMode;
import com.solsalor.client.IStateSavable;
import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.ISequence;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.core.encryption.Encryptor;
import com.solsalor.shared.core.type.BooleanValue;
import com.solsalor.shared.core.type.IndexerValue;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.core.util.MemoryUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Memory implements IMemory, IStateSavable {

  private final String TAG = "FlexionACS-" + Memory.class.getSimpleName();

  private static final String FILE_NAME_MEMORY = "memory";

  static final String BUNDLE_BYTE_ARRAY_VOLATILES = "BBA_V";

  /**
   * Ids whose bit 28 is set, collected by introduceIdInternal; their values are stripped before
   * saving and removed by clearVolatiles.
   */
  private final Set<Integer> VOLATILE_IDS = new HashSet<Integer>();

  /**
   * Maps a bare id (index bits cleared) to the id of the IndexerValue whose value picks the index
   * slot; for example, id 0x20300 registers bare 0x20000 with indexer 0xff0003.
   */
  private final HashMap<Integer, Integer> INDEXERS = new HashMap<Integer, Integer>();

  /**
   * Area id to that area's values; null until read or initialise runs, which is how
   * readIfNecessary and getArea tell that nothing is loaded yet.
   */
  private Map<Integer, Map<Integer, IMemorisable>> MEMORY;

  private final MemorisableConverter memorisableConverter;

  private final IFileService fileService;

  private final String packageName;

  private final String uniqueDeviceId;

  private final Encryptor encryptor;

  public Memory(final Provider encryptionProvider, final MemorisableConverter memorisableConverter,
      final IFileService fileService, final String packageName,
      final String uniqueDeviceId) {
    this.memorisableConverter = memorisableConverter;
    this.fileService = fileService;
    this.packageName = packageName;
    this.uniqueDeviceId = uniqueDeviceId;
    this.encryptor = new Encryptor(encryptionProvider);
    // Built before any read so that volatile stripping and index lookups apply from the first
    // load.
    this.initIds();
  }

  /**
   * Reads every static field of IId reflectively and registers it, skipping the value 0xff00 and
   * any id whose lower 28 bits are all zero; a field that cannot be accessed is passed over.
   */
  private void initIds() {
    for (final Field f : IId.class.getDeclaredFields()) {
      try {
        final Integer i = (Integer) f.get(null);
        if (i.intValue() != 0xff00 && (i.intValue() & 0xfffffff) > 0) {
          this.introduceIdInternal(i);
        }
      } catch (final IllegalAccessException e) {
        // ignore
      }
    }
  }

  /**
   * Starts an empty store without touching the file, so set can be used at once; a later read
   * replaces it.
   */
  void initialise() {
    this.MEMORY = new HashMap<Integer, Map<Integer, IMemorisable>>();
  }

  /** {@inheritDoc} */
  @Override
  public synchronized void readIfNecessary() throws PersistenceException {
    if (MEMORY == null) {
      this.read();
    }
  }

  /** {@inheritDoc} */
  @Override
  public synchronized void read() throws PersistenceException {
    // A readable private file wins; if it fails to decrypt or parse, the asset copy is used
    // instead, and that copy then overwrites the private file.
    final boolean dynamicMemoryFilePresent = this.fileService.doesFileExist(
        FILE_NAME_MEMORY);
    if (dynamicMemoryFilePresent) {
      // try to read the memory from the private storage
      try {
        this.readMemoryFromPrivateStorage();
      } catch (final PersistenceException e) {
        // something is wrong with the private storage, try to read
        // memory from the assets
        this.readMemoryFromAssets();
      }
    } else {
      // try to read the memory from the assets
      this.readMemoryFromAssets();
    }
    if (DebugMode.isOn()) {
      for (final Integer i : MEMORY.keySet()) {
        final Map<Integer, IMemorisable> area = MEMORY.get(i);
        final TreeSet<Integer> testTreeSet = new TreeSet<Integer>(area.keySet());
        for (final int t : testTreeSet) {
          if (t == IId.STRING_VALUE_FLEXION_KEY.intValue()) {
          }
        }
      }
    }
  }

  /**
   * Decrypts the bundled asset with a key derived from the package name alone, then saves it again
   * under the device-specific client key so the next read finds a private file; the flag value
   * records that this path ran. Any failure, saving included, becomes a PersistenceException.
   */
  private void readMemoryFromAssets() throws PersistenceException {
    // generate encryption key
    final String key = this.encryptor.getServerKey(this.packageName);
    try {
      final byte[] bytes = this.fileService.readFromAssetFile(
          FILE_NAME_MEMORY);
      // decrypt
      MEMORY = this.decrypt(bytes, key);
      // write memory to private storage, so that we can write into this
      // file
      this.persistInternal(this.packageName, MEMORY);
      // set flag boolean value
      this.set(
          new BooleanValue(IId.BOOLEAN_VALUE_DYNAMIC_MEMORY_WAS_NOT_PRESENT_AT_STARTUP,
              true));
    } catch (final Exception e) {
      throw new PersistenceException("Error during reading memory!", e);
    }
  }

  /**
   * Volatile values are taken out of the current map before it is replaced and put back
   * afterwards, so a reload keeps them; when nothing was loaded yet the set is empty. On a decrypt
   * failure MEMORY stays as it was minus those volatiles, and read then falls back to the assets.
   */
  private void readMemoryFromPrivateStorage() throws PersistenceException {
    final String key = this.encryptor.getClientKey(this.uniqueDeviceId, this.packageName);
    // save volatile values (won't persist)
    final Set<IMemorisable> volatiles = this.removeVolatiles(MEMORY);
    try {
      // read memory from the private storage
      MEMORY = this.decrypt(this.fileService.readFromFile(FILE_NAME_MEMORY), key);
    } catch (final Exception e) {
      throw new PersistenceException("Error during reading memory!", e);
    }
    // restore volatiles
    this.set(volatiles);
  }

  /** {@inheritDoc} */
  @Override
  public synchronized void persist() throws PersistenceException {
    // Copies each area map so that removing volatiles below leaves the live map intact; the value
    // objects themselves are the same instances as in MEMORY.
    final Map<Integer, Map<Integer, IMemorisable>> memoryCopy = new HashMap<Integer, Map<Integer, IMemorisable>>(
        MEMORY.size());
    for (final Map.Entry<Integer, Map<Integer, IMemorisable>> areaEntry : MEMORY
        .entrySet()) {
      final Map<Integer, IMemorisable> area = areaEntry.getValue();
      final Map<Integer, IMemorisable> areaCopy = new HashMap<Integer, IMemorisable>(
          area.size());
      for (Map.Entry<Integer, IMemorisable> e : area.entrySet()) {
        areaCopy.put(e.getKey(), e.getValue());
      }
      memoryCopy.put(areaEntry.getKey(), areaCopy);
    }
    // remove volatiles (won't persist)
    this.removeVolatiles(memoryCopy);
    try {
      this.persistInternal(this.packageName, memoryCopy);
    } catch (final Exception e) {
      throw new PersistenceException("Error during persisting memory!", e);
    }
  }

  /** {@inheritDoc} */
  @Override
  public synchronized void clearVolatiles() {
    // Removes by each registered id as it stands; slots reached through an indexer under a
    // different id are not touched. Does nothing before a load.
    if (MEMORY != null) {
      for (final Integer id : VOLATILE_IDS) {
        final Map<Integer, IMemorisable> area = MEMORY.get(this.getAreaId(id));
        if (area != null) {
          area.remove(id);
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void introduceId(final Integer id) {
    this.introduceIdInternal(id);
  }

  /** {@inheritDoc} */
  @Override
  public synchronized void set(final IMemorisable memorisable) {
    // Stores under the value's own id, creating the area on first use; the id does not go through
    // the indexer, so an indexed slot is written only when the value already carries the indexed
    // id. Needs MEMORY loaded.
    final Integer id = memorisable.getId();
    final Integer areaId = this.getAreaId(id);
    Map<Integer, IMemorisable> area = this.getArea(areaId);
    if (area == null) {
      area = new HashMap<Integer, IMemorisable>();
      MEMORY.put(areaId, area);
    }
    area.put(id, memorisable);
  }

  /** {@inheritDoc} */
  @Override
  public BooleanValue getBooleanValue(final Integer id) {
    return (BooleanValue) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public BooleanValue getBooleanValue(final Integer id,
      final BooleanValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public IntegerValue getIntegerValue(final Integer id) {
    return (IntegerValue) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public IndexerValue getIndexerValue(final Integer id) {
    return (IndexerValue) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public IndexerValue getIndexerValue(final Integer id,
      final IndexerValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public IntegerValue getIntegerValue(final Integer id,
      final IntegerValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public LongValue getLongValue(final Integer id) {
    return (LongValue) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public LongValue getLongValue(final Integer id,
      final LongValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public StringValue getStringValue(final Integer id) {
    return (StringValue) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public StringValue getStringValue(final Integer id,
      final StringValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public TranscodableHashMapValue getTranscodableHashMapValue(final Integer id,
      final TranscodableHashMapValue defaultValue) {
    return this.get(id, defaultValue);
  }

  /** {@inheritDoc} */
  @Override
  public ISequence getSequence(final Integer id) {
    return (ISequence) this.get(id);
  }

  /** {@inheritDoc} */
  @Override
  public Set<IMemorisable> getAll() {
    // Returns a new set holding the same value objects from every area; needs MEMORY loaded.
    final Set<IMemorisable> memorisables = new HashSet<IMemorisable>();
    for (final Map.Entry<Integer, Map<Integer, IMemorisable>> areaEntry : MEMORY
        .entrySet()) {
      for (final IMemorisable memorisable : areaEntry.getValue().values()) {
        memorisables.add(memorisable);
      }
    }
    return memorisables;
  }

  private void introduceIdInternal(final Integer id) {
    // Example: id 0x10020300 is volatile and has index bits 0x03, so bare id 0x10020000 is mapped
    // to indexer id 0xff0003.
    if ((id & 0x10000000) != 0) {
      this.VOLATILE_IDS.add(id);
    }
    int indexerId = id & 0xff00;
    if (indexerId > 0) {
      indexerId = (indexerId >> 8) | 0xff0000;
      this.INDEXERS.put(toBare(id) & ~0xff00, indexerId);
    }
  }

  private void persistInternal(final String packageName,
      final Map<Integer, Map<Integer, IMemorisable>> memory)
      throws IOException, GeneralSecurityException {
    // Always encrypts with the client key built from the device id and the given package name,
    // whichever key the data was read with.
    final String key = this.encryptor.getClientKey(this.uniqueDeviceId, packageName);
    final byte[] bytes = this.encryptor.encrypt(key, MemoryUtil.toByteArray(memory));
    this.fileService.saveToFile(bytes, FILE_NAME_MEMORY);
  }

  private Map<Integer, Map<Integer, IMemorisable>> decrypt(final byte[] inputBytes,
      final String key) throws Exception {
    // decrypt
    final byte[] bytes = this.encryptor.decrypt(key, inputBytes);
    // convert byte array into memory
    return MemoryUtil.toMemory(bytes);
  }

  /**
   * Removes from the given map itself, not a copy, and returns what was removed; a null map gives
   * an empty set.
   */
  private Set<IMemorisable> removeVolatiles(
      final Map<Integer, Map<Integer, IMemorisable>> memory) {
    final Set<IMemorisable> volatiles = new HashSet<IMemorisable>(VOLATILE_IDS.size());
    if (memory != null) {
      for (final Integer id : VOLATILE_IDS) {
        final Map<Integer, IMemorisable> area = memory.get(this.getAreaId(id));
        if (area != null) {
          // remove volatile
          final IMemorisable memorisable = area.remove(id);
          if (memorisable != null) {
            volatiles.add(memorisable);
          }
        }
      }
    }
    return volatiles;
  }

  private void set(final Set<IMemorisable> memorisables) {
    for (final IMemorisable memorisable : memorisables) {
      this.set(memorisable);
    }
  }

  /**
   * Falls back to defaultValue only when nothing is stored; the cast is unchecked, so a stored
   * value of another type surfaces as a ClassCastException where the result is used.
   */
  @SuppressWarnings("unchecked")
  public <I extends IMemorisable> I get(final Integer id, final I defaultValue) {
    I r = (I) this.get(id);
    if (r == null) {
      r = defaultValue;
    }
    return r;
  }

  /** {@inheritDoc} */
  @Override
  public IMemorisable get(final Integer id) {
    // The area comes from the given id; only the key within the area goes through the indexer,
    // which leaves bits 16 to 23 alone.
    return this.get(this.getAreaId(id.intValue()), toIndexed(id.intValue()));
  }

  public IMemorisable get(final Integer areaId, final Integer id) {
    final Map<Integer, IMemorisable> area = this.getArea(areaId);
    if (area != null) {
      return area.get(id);
    }
    return null;
  }

  /**
   * Clears only the index bits 8 to 15; area and volatile bits stay.
   */
  public static final Integer toBare(final int id) {
    return ~0xff00 & id;
  }

  /**
   * Example: with indexer 0xff0003 registered for bare 0x20000 and the IndexerValue at 0x10ff0003
   * holding 5, id 0x20300 resolves to 0x20500. With no IndexerValue stored it resolves to the bare
   * id, and an id without an indexer is returned unchanged.
   */
  private final Integer toIndexed(final int id) {
    final Integer bareId = toBare(id);
    final Integer indexerId = INDEXERS.get(bareId);
    if (indexerId != null) {
      // get indexer value
      final IndexerValue iv = (IndexerValue) get(0xff0000,
          indexerId | 0x10000000);
      if (iv != null) {
        // indexer found, return indexed id
        return toIndexed(bareId, iv.getValue());
      } else {
        return bareId;
      }
    } else {
      return id;
    }
  }

  /**
   * The index must lie in 0 to 255 to stay within bits 8 to 15; 256 would shift into the area
   * bits. bareId needs those bits clear, since OR cannot remove them.
   */
  public final Integer toIndexed(final Integer bareId, final int index) {
    return bareId | (index << 8);
  }

  /**
   * Keeps bits 16 to 23 only, so the indexer key 0x10ff0003 falls in area 0xff0000.
   */
  public final Integer getAreaId(final int id) {
    return id & 0xff0000;
  }

  public final Map<Integer, IMemorisable> getArea(final Integer areaId) {
    if (MEMORY != null) {
      return MEMORY.get(areaId);
    } else {
      return null;
    }
  }

  @Override
  public synchronized void saveState(final Bundle bundle) {
    // Takes seven values, each with a default when absent, so the bundle always holds a full set;
    // if conversion fails the bundle gets no entry.
    final Set<IMemorisable> memorisables = new HashSet<IMemorisable>();
    memorisables.add(
        this.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO));
    memorisables.add(
        this.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY));
    memorisables.add(
        this.getBooleanValue(IId.BOOLEAN_VALUE_INIT_DONE, BooleanValue.FALSE));
    memorisables.add(
        this.getBooleanValue(IId.BOOLEAN_VALUE_HAS_ACCESS, BooleanValue.FALSE));
    memorisables.add(
        this.getBooleanValue(IId.BOOLEAN_VALUE_IS_AFTER_FREE_TRIAL,
            BooleanValue.FALSE));
    memorisables.add(
        this.getIntegerValue(IId.INT_VALUE_FREE_TRIAL_SECONDS, IntegerValue.ZERO));
    memorisables.add(
        this.getIntegerValue(IId.INT_VALUE_OFFLINE_RETRIES, IntegerValue.ZERO));
    try {
      bundle.putByteArray(BUNDLE_BYTE_ARRAY_VOLATILES,
          this.memorisableConverter.toByteArray(memorisables));
    } catch (final Exception e) {
      // ignore
    }
  }

  @Override
  public synchronized void restoreState(final Bundle bundle) {
    // Writes each restored value into the live map; any failure, including a missing entry or no
    // loaded memory, is swallowed, and values already set stay in place.
    final Set<IMemorisable> memorisables;
    try {
      memorisables = this.memorisableConverter.toMemorisables(
          bundle.getByteArray(BUNDLE_BYTE_ARRAY_VOLATILES));
      for (final IMemorisable memorisable : memorisables) {
        this.set(memorisable);
      }
    } catch (final Exception e) {
      // ignore
    }
  }

}
