package app.home;

public interface TextProvider {

    /**
     * Supplies the ad placement of a home ad row (its title); HomeViewModel passes type 0 or 1.
     */
    String getAdPlacementId(int type);
}
