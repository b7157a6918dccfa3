package ability;

import android.content.Context;
import android.view.View;

/**
 * Where an ability runs: the caller's context and the root view of its window, which pop-ups show over.
 */
public class AbilityRuntimeContext {

    private Context context;
    private View view;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getRootView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
