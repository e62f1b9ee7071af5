// Stand-in for the maker's request library (ir.bpadashi.requester), written from its callers: the
// activity that made the request, handed back with each callback.
package ir.bpadashi.requester.model;

import android.app.Activity;

public class ParentContext {
    private final Activity activity;

    public ParentContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
