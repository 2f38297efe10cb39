package unnamed;

import java.util.HashMap;

/**
 * Receives the unread chat counts per order id that UnreadCountManager polls.
 */
public interface DataCallback {
    void onDataLoaded(HashMap unreadCounts);
}
