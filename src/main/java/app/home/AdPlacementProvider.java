/*
 * A single lookup from an int type to a string, implemented elsewhere.
 */
package app.home;

public interface AdPlacementProvider {

    /**
     * Supplies the title text of a home text row; HomeViewModel passes type 0 or 1.
     */
    String getAdPlacementId(int type);
}
