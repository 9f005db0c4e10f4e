/*
 * Looks up UI objects by id in the shared Memory and casts them to the expected type.
 * Orientation-specific variants are kept in separate areas under an id built from the bare id and
 * an orientation index. View and layout lookups fall back to the plain id when no variant exists,
 * while text lookups fall back to a default given by the caller. The two orientation-support
 * checks compare the portrait and landscape lookups to decide whether an item has distinct
 * variants.
 */
package com.solsalor.client.ui;

import com.solsalor.client.core.Memory;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.ui.Layout;
import com.solsalor.shared.ui.Orientation;
import com.solsalor.shared.ui.Text;
import com.solsalor.shared.ui.View;
import com.solsalor.shared.ui.ViewContainer;
import com.solsalor.shared.ui.ViewFragment;
import com.solsalor.shared.ui.ViewStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewProvider {

    private final Memory memory;

    public ViewProvider(final IMemory memory) {
        // The constructor accepts the interface but casts to Memory, so any other IMemory
        // implementation fails here with a ClassCastException.
        this.memory = (Memory) memory;
    }

    public View getView(Integer id) {
        // If the object stored under id is of another type, this cast throws a ClassCastException.
        return (View) memory.get(id);
    }

    /******
     * gets a variant of view by supplying orientationindex
     ******/
    public View getView(Integer id, Integer orientationIndex) {

        Integer areaId = Integer.valueOf(65536);
        Integer indexed = memory.toIndexed(Memory.toBare(id), orientationIndex);

        View view = (View) memory.get(areaId, indexed);
        // When no variant is stored for this orientation, the plain view is returned, so both
        // orientations can resolve to the same object.
        if (view == null) {
            view = this.getView(id);
        }
        return view;
    }

    public ViewStyle getViewStyle(Integer id) {
        return (ViewStyle) memory.get(id);
    }

    public ViewFragment getViewFragment(Integer id) {
        return (ViewFragment) memory.get(id);
    }

    public Text getText(Integer id) {
        return (Text) memory.get(id);
    }

    public Text getText(Integer id, Text defaultText) {
        return (Text) memory.get(id, defaultText);
    }

    public Text getText(Integer id, Integer orientationIndex) {
        return getText(id, orientationIndex, null);
    }

    public Text getText(Integer id, Integer orientationIndex, Text defaultText) {
        Integer areaId = Integer.valueOf(589824);
        Integer indexed = memory.toIndexed(Memory.toBare(id), orientationIndex);

        Text text = (Text) memory.get(areaId, indexed);
        if (text == null) {
            // Unlike views and layouts, a missing text variant does not fall back to the plain id;
            // the two-argument overload passes null as the default.
            text = defaultText;
        }
        return text;
    }

    /***
     * Gets a list of translations for a single message ordered by their index
     *
     * @param id  - text/strings id
     *
     * @return list of translations
     */
    public List<Text> getTexts(Integer id) {
        List<Text> texts = new ArrayList<Text>();
        Integer bareId = Memory.toBare(id);

        Integer areaId = memory.getAreaId(589824);

        Map<Integer, IMemorisable> map = memory.getArea(areaId);
        // If the area is absent, the returned list is empty rather than null.
        if (map != null) {
            int i = 0;
            Integer counterId;
            Text text;

            // Indexes are read from 0 upward and the loop stops at the first missing index, so
            // texts stored at 0, 1 and 3 return a list of only the first two.
            while (true) {
                counterId = memory.toIndexed(bareId, i);
                text = (Text) map.get(counterId);
                if (text == null) {
                    break;
                }
                texts.add(text);
                i++;
            }
        }
        return texts;
    }

    public Layout getLayout(Integer id) {
        return (Layout) memory.get(id);
    }

    public Layout getLayout(Integer id, Integer orientationIndex) {
        Integer areaId = Integer.valueOf(196608);
        Integer indexed = memory.toIndexed(Memory.toBare(id), orientationIndex);

        Layout layout = (Layout) memory.get(areaId, indexed);
        if (layout == null) {
            layout = this.getLayout(id);
        }
        return layout;
    }

    public ViewContainer getViewContainer(Integer id) {
        return (ViewContainer) memory.get(id);
    }

    public boolean layoutSupportsOrientationChange(Integer id) {
        boolean supports = false;

        Orientation orientation = Orientation.PORTRAIT;
        Layout layoutPortrait = this.getLayout(id, Integer.valueOf(orientation.getIndex()));
        Layout layoutLandscape = this.getLayout(id,
                Integer.valueOf(orientation.getOppositeOrientation().getIndex()));

        // If neither variant is stored, both calls fall back to the same plain layout, so the ids
        // match and the result is false.
        if (!layoutPortrait.getId().equals(layoutLandscape.getId())) {
            supports = true;
        }
        return supports;
    }

    public boolean viewSupportsOrientationChange(Integer id) {
        boolean supports = false;

        boolean hasPortrait = false;
        Orientation orientation = Orientation.PORTRAIT;
        View viewPortrait = this.getView(id, Integer.valueOf(orientation.getIndex()));
        // Because getView falls back to the plain view, hasPortrait is false only when both the
        // portrait variant and the plain view are missing.
        if (viewPortrait != null) {
            hasPortrait = true;
        }

        if (hasPortrait) {
            View viewLandscape = this.getView(id,
                    Integer.valueOf(orientation.getOppositeOrientation().getIndex()));
            // The landscape lookup also falls back to the plain view, so different ids mean the
            // two orientations resolve to different views.
            if (!viewPortrait.getId().equals(viewLandscape.getId())) {
                supports = true;
            }
        }
        return supports;
    }
}
