package com.eltetor.citylist.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        // Orders items by their index key; when either key is null the result is always -1.
        return lhs.getItemForIndex() != null && rhs.getItemForIndex() != null ?
                lhs.getItemForIndex().compareTo(rhs.getItemForIndex()) : -1;
    }
}
