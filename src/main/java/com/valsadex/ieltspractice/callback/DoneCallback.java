/*
 * A single no-argument signal that some work has finished.
 */
package com.valsadex.ieltspractice.callback;

public interface DoneCallback {
    void onDone();
}
