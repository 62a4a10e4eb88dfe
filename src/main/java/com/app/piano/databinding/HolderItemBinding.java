/*
 * Holds one song row's views: the title, the best-score text, three star images and the play
 * button. All are looked up by id under the row's root once, at construction, so a recycled row
 * reuses the same fields.
 */
package com.app.piano.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.piano.R;

public class HolderItemBinding extends LayoutBinding {

    public final TextView title;
    public final TextView bestScore;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final Button play;

    public HolderItemBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        bestScore = root.findViewById(R.id.best_score);
        star1 = root.findViewById(R.id.star1);
        star2 = root.findViewById(R.id.star2);
        star3 = root.findViewById(R.id.star3);
        play = root.findViewById(R.id.play);
    }
}
