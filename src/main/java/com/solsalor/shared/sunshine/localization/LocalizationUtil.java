package com.solsalor.shared.sunshine.localization;

import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.flow.TranscodableHashMap;

public class LocalizationUtil {

    /**
     * @return the image information kept in memory, or an empty map when there is none.
     */
    public static TranscodableHashMap getImageInfoFromMemory(IMemory memory) {
        TranscodableHashMapValue value = memory.getTranscodableHashMapValue(IId.MAP_VALUE_IMAGE_INFO, null);
        return value != null ? value.getValue() : new TranscodableHashMap();
    }
}
