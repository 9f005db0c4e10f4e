/*
 * This skin looks up its colours and images in memory on every call, so values the server stores
 * later take effect without a new instance. Missing or unreadable values fall back to 0 and
 * Image.EMPTY instead of throwing.
 */
package com.solsalor.client.sunshine.ui;

import android.graphics.Color;

import com.solsalor.client.core.IClientContext;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.sunshine.localization.LocalizationUtil;
import com.solsalor.shared.sunshine.ui.Image;
import com.solsalor.shared.sunshine.ui.Skin;

import java.io.IOException;

/**
 * The skin that memory holds, read on each call: colours as "#RRGGBB" or "#AARRGGBB" by name, and
 * images from the private files named in the image information.
 */
public class MemoryBackedSkin implements Skin {

    private final IMemory memory;
    private final IClientContext context;

    public MemoryBackedSkin(IMemory memory, IClientContext context) {
        this.memory = memory;
        this.context = context;
    }

    @Override
    public int getColor(String name) {
        TranscodableHashMapValue colors = memory.getTranscodableHashMapValue(IId.MAP_VALUE_SKIN, null);
        String color = colors == null ? null : colors.getValue().get(name);
        // If there is no skin map or no entry for the name, the result is 0, the ARGB value for
        // fully transparent black.
        if (color == null) {
            return 0;
        }
        try {
            // Color.parseColor turns "#FF0000" into 0xFFFF0000; a malformed string throws
            // IllegalArgumentException and falls back to 0 below.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @Override
    public Image getImage(String name) {
        // An image must be listed in the image information before its file is read, and the file
        // is named after the image itself.
        if (!LocalizationUtil.getImageInfoFromMemory(memory).containsKey(name)) {
            return Image.EMPTY;
        }
        try {
            return new Image(context.getFileService().readFromFile(name));
        } catch (IOException e) {
            // An unreadable or missing file also yields the empty image.
            return Image.EMPTY;
        }
    }
}
