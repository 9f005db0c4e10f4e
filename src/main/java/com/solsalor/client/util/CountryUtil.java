/*
 * Resolves the device's region index and country code from values held in client memory.
 * getRegionIndex matches the telephony MCC against each region's MCC list, or falls back to the
 * stored previous region or a trailing "000" catch-all region. getCountry then stores that index
 * as the previous region and stores the region's code text as the country, so a later call without
 * an MCC reuses it.
 */
package com.solsalor.client.util;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.Memory;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.ui.Text;

public class CountryUtil {
    private static final String TAG = "FlexionCU";
    private static final String ZERO_ZERO_ZERO = "000";

    /**
     * Returns null, and writes nothing to memory, when no region could be resolved.
     */
    public static String getCountry(final IClientContext clientContext) {
        Memory memory = (Memory) clientContext.getMemory();
        int currentRegion = getRegionIndex(memory);
        String country = null;

        if (currentRegion != -1) {
            memory.set(new IntegerValue(
                    IId.INT_VALUE_MULTI_LANG_PREVIOUS_REGION, Integer
                            .valueOf(currentRegion)));

            country =
                    getText(memory, IId.TEXT_MULTI_LANG_REGION_CODES,
                            Integer.valueOf(currentRegion)).getValue();
            memory.set(new StringValue(IId.STRING_VALUE_COUNTRY, country));
        }

        return country;
    }

    public static Text getText(final Memory memory, final Integer containerId,
            final Integer index) {
        return getText(memory, containerId, index, null);
    }

    public static Text getText(final Memory memory, final Integer containerId,
            final Integer index, final Text fallback) {
        // The container id goes through Memory.toBare and is combined with the index, so each
        // region's entry has its own indexed key; a missing entry yields the fallback, which the
        // three-argument overload sets to null.
        Integer indexed = memory.toIndexed(Memory.toBare(containerId.intValue()),
                index.intValue());
        Text text = (Text) memory.get(Integer.valueOf(0x090000), indexed);
        return (text != null) ? text : fallback;
    }

    private static int getRegionIndex(final Memory memory) {
        int region = -1;
        String mcc = DefaultClientContext.getInstance().getTelephonyService().getMcc();
        if (mcc != null) {
            boolean catchAllFound = false;
            int regionCount =
                    memory.getIntegerValue(IId.INT_VALUE_MULTI_LANG_REGIONS_COUNT).getValue();
            for (int idx = 0; idx < regionCount; idx++) {
                Text regionMccs = getText(memory, IId.TEXT_MULTI_LANG_REGION_MCCS, Integer.valueOf(idx));
                String value = regionMccs.getValue();
                // This is reassigned on every pass, so after a loop with no match it only tells
                // whether the last region, regionCount - 1, holds "000"; with zero regions it
                // stays false.
                catchAllFound = ZERO_ZERO_ZERO.equals(value);
                // This is a substring match, so an MCC of "262" matches any region value that
                // contains "262".
                if (value.indexOf(mcc) != -1) {
                    region = idx;
                    break;
                }
            }
            // no region matched: fall back to the last region if it is the "000" catch-all
            if (region == -1 && catchAllFound) {
                region = regionCount - 1;
            }
        } else {
            // Without an MCC, the region stored by an earlier getCountry call is reused; -1 is the
            // default when none was stored.
            region = memory.getIntegerValue(IId.INT_VALUE_MULTI_LANG_PREVIOUS_REGION, IntegerValue.MINUS_ONE).getValue();
            if (region != -1)  {
                return region;
            } else {
                int regionCount =
                        memory.getIntegerValue(IId.INT_VALUE_MULTI_LANG_REGIONS_COUNT).getValue();
                // When no previous region is stored, only a last region marked "000" is accepted;
                // otherwise -1 is returned.
                Text regionMccs = getText(memory, IId.TEXT_MULTI_LANG_REGION_MCCS, Integer.valueOf(regionCount - 1));
                String value = regionMccs.getValue();
                if (ZERO_ZERO_ZERO.equals(value)) {
                    region = regionCount - 1;
                    return region;
                }
            }
        }
        return region;
    }
}
