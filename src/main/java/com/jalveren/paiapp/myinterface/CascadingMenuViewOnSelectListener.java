package com.jalveren.paiapp.myinterface;

import com.jalveren.paiapp.until.Area;

/** Receives the area picked in a CascadingMenuView. */
public interface CascadingMenuViewOnSelectListener {
    void getValue(Area area);
}
