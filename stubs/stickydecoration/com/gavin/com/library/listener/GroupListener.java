// Stand-in for StickyDecoration's GroupListener (not served here): names the group of an adapter position.
package com.gavin.com.library.listener;

public interface GroupListener {
    /** The group of this position, or null for a position that belongs to no group (no header). */
    String getGroupName(int position);
}
