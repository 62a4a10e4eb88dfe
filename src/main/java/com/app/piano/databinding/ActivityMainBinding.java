/*
 * Holds the main screen's header text, song list and ad container. Each is found once by id under
 * the root when the binding is built, and a view that is absent from the layout leaves its field
 * null.
 */
package com.app.piano.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.piano.R;

public class ActivityMainBinding extends LayoutBinding {

    public final TextView header;
    public final RecyclerView songList;
    public final FrameLayout adContainer;

    public ActivityMainBinding(View root) {
        super(root);
        header = root.findViewById(R.id.header);
        songList = root.findViewById(R.id.song_list);
        adContainer = root.findViewById(R.id.ad_container);
    }
}
