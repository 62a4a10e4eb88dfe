/*
 * Hands back, for a layout id, a new binding that holds the views of that inflated layout. Any
 * other layout id gets null, and the extra lookups here answer null or 0.
 */
package android.databinding;

import android.view.View;

import com.app.piano.R;
import com.app.piano.databinding.ActivityMainBinding;
import com.app.piano.databinding.DialogConsentBinding;
import com.app.piano.databinding.DialogQuitBinding;
import com.app.piano.databinding.HolderItemBinding;

/** Written by hand in place of the data binding compiler's output: the binding of each layout. */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 23;

    /**
     * Each case wraps the given root view in a new binding. The component argument is ignored, and
     * an unknown layout id falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new ActivityMainBinding(view);
            case R.layout.holder_item:
                return new HolderItemBinding(view);
            case R.layout.dialog_quit:
                return new DialogQuitBinding(view);
            case R.layout.dialog_consent:
                return new DialogConsentBinding(view);
        }
        return null;
    }

    // The app has no merge layouts, layout tags or variables for these.
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // Every tag gives 0, so no tag is ever matched to a layout.
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
