/*
 * In the video clean the value only grows, so each call supersedes the one before.
 */
package lib.video;

/** Told, from the worker thread, how many bytes a running clean has removed so far. */
public interface ProgressListener {
    void onProgress(long progress);
}
