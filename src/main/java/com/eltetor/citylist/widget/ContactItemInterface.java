package com.eltetor.citylist.widget;

/**
 * getItemForIndex supplies the key ContactItemComparator sorts by; items with a null key come
 * first.
 */
public interface ContactItemInterface {
    String getItemForIndex();
    String getDisplayInfo();
}
