/*
 * Callback that FirstAppAdapter calls with the tapped row's item.
 */
package app.lockscreen.fragment;

public interface AppChooseListener {

    void onAppChosen(Object item);

}
