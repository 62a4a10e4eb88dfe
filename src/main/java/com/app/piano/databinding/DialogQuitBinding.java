/*
 * Holds the quit dialog's quit, rate and share buttons, each looked up once by id under the
 * dialog's root at construction.
 */
package com.app.piano.databinding;

import android.view.View;
import android.widget.Button;

import com.app.piano.R;

public class DialogQuitBinding extends LayoutBinding {

    public final Button quit;
    public final Button rate;
    public final Button share;

    public DialogQuitBinding(View root) {
        super(root);
        quit = root.findViewById(R.id.quit);
        rate = root.findViewById(R.id.rate);
        share = root.findViewById(R.id.share);
    }
}
