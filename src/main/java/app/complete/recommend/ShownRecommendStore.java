/*
 * Process-wide list of recommendation ids, shared through static members. getShownIds returns the
 * live list, so changes callers make to it show up in containsId and clear.
 */
package app.complete.recommend;

import java.util.ArrayList;

public final class ShownRecommendStore {
    public static final ShownRecommendStore INSTANCE = new ShownRecommendStore();
    public static ArrayList<Integer> shownIds = new ArrayList<>();

    public static void clear() {
        shownIds.clear();
    }

    public static ArrayList<Integer> getShownIds() {
        return shownIds;
    }

    public static boolean containsId(int id) {
        return shownIds.contains(Integer.valueOf(id));
    }
}
