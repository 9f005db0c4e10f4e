/*
 * Converts the two-level memory map (area id to memorisables keyed by their id) to and from a byte
 * array, using the Registry's type ids to choose how each value is written and rebuilt. The layout
 * is the area count, then for each area its id and entry count, then for each entry a type id
 * followed by the value's own encoding. toByteArray and toMemory must stay mirror images of each
 * other.
 */
package com.solsalor.shared.core.util;

import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.flow.Registry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MemoryUtil {
	
	public static byte[] toByteArray(Map<Integer, Map<Integer, IMemorisable>> memory) throws IOException {
		
		IRegistry registry = Registry.getInstance();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try {
			dos.writeInt(memory.size());
			for (Map.Entry<Integer, Map<Integer, IMemorisable>> entry : memory.entrySet()) {
				dos.writeInt(entry.getKey());
				Map<Integer, IMemorisable> area = entry.getValue();
				dos.writeInt(area.size());
				// Inner map keys are not written, because toMemory re-keys each value by its
				// getId().
				for (Map.Entry<Integer, IMemorisable> areaEntry : area.entrySet()) {
					IMemorisable memorisable = areaEntry.getValue();
					Integer id = registry.getMemorisableTypeId(memorisable.getClass());
					// Lookup is by exact runtime class, so an unregistered subclass falls through
					// to the immutable-constant branch.
					if (id != null) {
						dos.writeInt(id);
						memorisable.encode(dos);
					} else {
						// Shared constants are written as their id alone, with no payload, and
						// reading returns the same registered instance.
						dos.writeInt(registry.getImmutableMemorisableTypeId(memorisable));
					}
				}
			}
			return bos.toByteArray();
		}
		finally {
			dos.close();
			bos.close();
		}
	}
	
	public static Map<Integer, Map<Integer, IMemorisable>> toMemory(byte[] byteArray) throws IOException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		IRegistry registry = Registry.getInstance();
		
		ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
		DataInputStream dis = new DataInputStream(bis);
		
		try {
			Integer memorySize = dis.readInt();
			Map<Integer, Map<Integer, IMemorisable>> memory = new HashMap<Integer, Map<Integer, IMemorisable>>(memorySize);
			for (int didx = 0; didx < memorySize; didx++) {
				Integer areaId = dis.readInt();
				
				Integer areaSize = dis.readInt();
				Map<Integer, IMemorisable> area = new HashMap<Integer, IMemorisable>(areaSize);			
				for (int midx = 0; midx < areaSize; midx++) {
					Integer memorisableTypeId = dis.readInt();
					// A type id names either a class to instantiate and decode or one of the
					// shared constants. Registry numbers both from one counter, so an id matches
					// only one of the two.
					Class<IMemorisable> memorisableClass = registry.getMemorisableClass(memorisableTypeId);
					IMemorisable memorisable;
					if (memorisableClass != null) {
						// newInstance needs an accessible no-argument constructor. decode then
						// fills the fresh object from the stream in the order encode wrote it.
						memorisable = memorisableClass.newInstance();
						memorisable.decode(dis);
					} else {
						memorisable = registry.getImmutableMemorisable(memorisableTypeId);
					}
					area.put(memorisable.getId(), memorisable);
				}
				memory.put(areaId, area);
			}
			return memory;
		}
		finally {
			dis.close();
			bis.close();
		}
	}
	
	@Deprecated
	public static void set(Map<Integer, Map<Integer, IMemorisable>> memory, IMemorisable memorisable) {
		
		System.out.println("putting " + MemorisableDumper.dump(memorisable));		
		// The area is the id's bits 16 to 23, so id 0x00012345 lands in area 0x00010000.
		Integer areaId = memorisable.getId() & 0xFF0000;
		Map<Integer, IMemorisable> area = memory.get(areaId);
		if (area == null) {
			area = new HashMap<Integer, IMemorisable>();
			memory.put(areaId, area);
		}
		area.put(memorisable.getId(), memorisable);
	}

	public static Integer getServerActionTimeout(IMemory memory) {
	    // An IntegerValue of 30 under the same id is passed as the default for when memory holds
	    // no value.
	    return memory.getIntegerValue(IId.INT_VALUE_SERVER_ACTION_TIMEOUT_IN_SEC, new IntegerValue(IId.INT_VALUE_SERVER_ACTION_TIMEOUT_IN_SEC, 30)).getValue();	    
	}
}
