/*
 * A Robolectric run that takes MainActivity through its whole start-up. If a dialog is showing,
 * such as the consent dialog, it uses that dialog's window, and otherwise the activity's. It
 * prints the window's visible text and draws it into an ARGB bitmap, so the first screen can be
 * checked without a device.
 */
package com.dradaza.badbunnypianooffline;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.FileOutputStream;

/** Starts the app in Robolectric, prints the texts on the screen and saves it as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog has a window of its own, so the activity's decor view would not include it.
        View screen = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        System.out.println(ShadowView.innerText(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap takes the decor view's laid-out size, so the view must already have been
        // measured by setup().
        screen.draw(new Canvas(picture));
        // PNG ignores the quality argument. The target folder must exist under the working
        // directory, or opening the stream throws.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
