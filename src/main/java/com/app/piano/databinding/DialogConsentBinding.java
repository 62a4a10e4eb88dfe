/*
 * Holds the consent dialog's accept and decline buttons, each looked up once by id under the root
 * at construction.
 */
package com.app.piano.databinding;

import android.view.View;
import android.widget.Button;

import com.app.piano.R;

public class DialogConsentBinding extends LayoutBinding {

    public final Button accept;
    public final Button decline;

    public DialogConsentBinding(View root) {
        super(root);
        accept = root.findViewById(R.id.accept);
        decline = root.findViewById(R.id.decline);
    }
}
