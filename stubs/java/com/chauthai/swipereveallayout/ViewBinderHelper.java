// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (SwipeRevealLayout library), which
// no registry serves here: a small replacement written from the app's calls.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Remembers, per item id, whether its SwipeRevealLayout is open, so recycled rows show the right
 * state; with open-only-one set, opening a row closes the others.
 */
public class ViewBinderHelper {

    /**
     * Open state lives only in this object. The library's saveStates and restoreStates, which keep
     * it across recreation, are absent here.
     */
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Ties the layout to the id, replacing what it was tied to before, and restores the id's state. */
    public void bind(SwipeRevealLayout layout, final String id) {
        layout.setStateListener(null);
        Iterator<SwipeRevealLayout> bound = layouts.values().iterator();
        while (bound.hasNext()) {
            if (bound.next() == layout) {
                bound.remove();
            }
        }
        layouts.put(id, layout);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout changed, boolean open) {
                if (!open) {
                    openIds.remove(id);
                    return;
                }
                if (openOnlyOne) {
                    for (String openId : new HashSet<>(openIds)) {
                        SwipeRevealLayout other = layouts.get(openId);
                        if (other != null && other != changed) {
                            other.close(true);
                        }
                    }
                    openIds.clear();
                }
                openIds.add(id);
            }
        });
    }
}
