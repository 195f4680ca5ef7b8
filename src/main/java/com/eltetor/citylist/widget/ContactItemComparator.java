package com.eltetor.citylist.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        // Orders items by their index key; items without a key come first.
        return lhs.getItemForIndex() != null && rhs.getItemForIndex() != null ?
                lhs.getItemForIndex().compareTo(rhs.getItemForIndex())
                : (lhs.getItemForIndex() == null ? 0 : 1) - (rhs.getItemForIndex() == null ? 0 : 1);
    }
}
