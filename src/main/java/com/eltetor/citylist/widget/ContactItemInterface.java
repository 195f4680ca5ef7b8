package com.eltetor.citylist.widget;

/**
 * getItemForIndex supplies the key ContactItemComparator sorts by; a null key makes that
 * comparison return -1.
 */
public interface ContactItemInterface {
    String getItemForIndex();
    String getDisplayInfo();
}
