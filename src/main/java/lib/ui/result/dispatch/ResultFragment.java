/*
 * Headless fragment that starts activities for result and maps each request code to the listener
 * waiting for it.
 */
package lib.ui.result.dispatch;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class ResultFragment extends Fragment {

    public SparseArray<ActivityResultListener> listeners = new SparseArray<>();
    private int nextRequestCode = 0;

    public void launch(Intent intent, ActivityResultListener listener) {
        // Each launch takes the next request code, never negative and never shared by two launches.
        int requestCode = nextRequestCode++;
        listeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ActivityResultListener listener = listeners.get(requestCode);
        // Removing the entry makes each listener fire at most once, and a request code with no
        // entry is ignored.
        listeners.remove(requestCode);
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener map and the counter across configuration
        // changes, so a result that arrives after a rotation still finds its listener.
        setRetainInstance(true);
    }
}
