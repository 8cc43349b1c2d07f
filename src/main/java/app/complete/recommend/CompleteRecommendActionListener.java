/*
 * Callback the adapter hands to each view holder to report action-button clicks.
 */
package app.complete.recommend;

public interface CompleteRecommendActionListener {
    void onActionClick(CompleteRecommendInfo info);
}
