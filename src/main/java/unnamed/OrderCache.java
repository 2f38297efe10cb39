package unnamed;

import java.util.ArrayList;

/**
 * The orders shared in memory by the income view; instance is created on first use.
 */
public final class OrderCache {
    public static OrderCache instance;
    public ArrayList orders;
}
