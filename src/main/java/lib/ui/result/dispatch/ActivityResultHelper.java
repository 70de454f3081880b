/*
 * Lets an activity start other activities and get each result through a listener. It attaches one
 * headless ResultFragment under a fixed tag and sends every launch through it, so helpers built
 * for the same activity share that fragment.
 */
package lib.ui.result.dispatch;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

public class ActivityResultHelper {

    public ResultFragment dispatcher;

    public ActivityResultHelper(final Activity activity) {
        dispatcher = getOrCreateDispatcher(activity);
    }

    //try to find  ResultFragment
    public final ResultFragment findDispatcher(FragmentManager manager) {
        return (ResultFragment) manager.findFragmentByTag("on_act_result_event_dispatcher");
    }

    //create or get  ResultFragment
    public final ResultFragment getOrCreateDispatcher(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment dispatcher = findDispatcher(fm);
        if (dispatcher == null) {
            dispatcher = new ResultFragment();
            // commitAllowingStateLoss lets the add go ahead even after the activity state was
            // saved. The following executePendingTransactions attaches the fragment at once, so a
            // launch made right after construction reaches an attached fragment.
            fm.beginTransaction().add(dispatcher, "on_act_result_event_dispatcher").commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return dispatcher;
    }

    //launch intent with ActivityResultListener to handle result
    public void startForResult(Intent intent, ActivityResultListener listener) {
        dispatcher.launch(intent, listener);
    }

}
