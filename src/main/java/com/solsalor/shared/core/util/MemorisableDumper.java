/*
 * Builds, once at class load, a reverse table from the values of IId's public static final Integer
 * constants to their field names, and uses it to render memorisables and raw ids as readable text
 * for logging. Ids with no exact match are retried with bits 8 to 15 masked off.
 */
package com.solsalor.shared.core.util;

import com.solsalor.shared.IId;
import com.solsalor.shared.IMemorisable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

public final class MemorisableDumper {

	private static final Map<Integer, String> ID_TO_NAME_MAP;		

	static {
		ID_TO_NAME_MAP = new HashMap<Integer, String>();
		try {
			Class<IId> idClass = IId.class;
			for (Field field : idClass.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only fields declared with the boxed Integer type qualify, so primitive int
				// constants are skipped. If two constants share a value, only one name is kept.
				if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && field.getGenericType().equals(Integer.class)) {
					ID_TO_NAME_MAP.put((Integer)field.get(null), field.getName());
				}
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private MemorisableDumper() {		
	}

	public static String dump(IMemorisable memorisable) {
		String dump;
		if (memorisable != null) {
			String text = memorisable.toString();
			// Text of the flexion-key string value is cut to its first 8 characters. An unmapped
			// id prints as "null" through string concatenation.
			if (IId.STRING_VALUE_FLEXION_KEY.equals(memorisable.getId()) && text.length() > 8) {
				dump = ID_TO_NAME_MAP.get(memorisable.getId()) + ": " + text.substring(0, 8); 
			} else {
				dump = ID_TO_NAME_MAP.get(memorisable.getId()) + ": " + text; 
			}
		} else {
			dump = "NULL"; 
		}
		return dump;
	}
	
	public static String getIdentifierName(Integer id) {
		String name = MemorisableDumper.ID_TO_NAME_MAP.get(id);
		if (name == null) {
			// Bits 8 to 15 carry a variant number. For example, 0x00010203 gives main id
			// 0x00010003 and variant 2, which prints as NAME[2] when the main id is known.
			Integer mainId = id & ~0xFF00;
			Integer variantId = (id & 0xFF00) >> 8;
			name = MemorisableDumper.ID_TO_NAME_MAP.get(mainId);
			if (name == null) {
				name = "<<Unknown ID: 0x" + new Formatter().format("%1$08X", id) + ">>";
			} else {
				name = name + "[" + variantId + "]";
			}
		}
		return name;
	}
}
