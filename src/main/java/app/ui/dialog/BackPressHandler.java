/*
 * One back-press callback whose boolean result goes back to the caller.
 */
package app.ui.dialog;

public interface BackPressHandler {
    boolean onBackPressed();
}
