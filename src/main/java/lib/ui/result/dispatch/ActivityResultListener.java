package lib.ui.result.dispatch;

import android.content.Intent;

/**
 * Receives at most one result for each launch made through ResultFragment.
 */
public interface ActivityResultListener {
    /**
     * call when Activity Result is ready
     *
     * @param resultCode ActivityResult resultCode
     * @param data       ActivityResult intent data
     */
    void onResult(int resultCode, Intent data);
}
