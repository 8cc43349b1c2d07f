package lib.common;

/** Told the result of a finished job; the video clean passes the number of files it deleted. */
public interface LifecycleObserver2 {
    void onResult(Object result);
}
