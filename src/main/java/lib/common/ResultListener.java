/*
 * The result arrives as Object, so receivers cast it themselves.
 */
package lib.common;

/** Told the result of a finished job; the video clean passes the number of files it deleted. */
public interface ResultListener {
    void onResult(Object result);
}
