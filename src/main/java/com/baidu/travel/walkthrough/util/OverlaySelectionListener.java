package com.baidu.travel.walkthrough.util;

/**
 * Told by the route overlays which step is selected.
 */
public interface OverlaySelectionListener {

    void onItemSelected(int index);
}
