/*
 * Robolectric tests that drive the main and game screens through their real views. They cover
 * consent, the song list with stored scores, the header fade, the quit dialog, the store fallback,
 * ad pacing, and scoring a round. Helpers launch the main screen with a stored consent choice,
 * read a row after letting the main looper lay out the list, open a song's game from its play
 * button, and tap tiles at the centres of their lanes and rows. Values written through App stay
 * stored across launches within one test, and the assertions depend on that.
 */
package com.dradaza.badbunnypianooffline;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaza.badbunnypianooffline.model.Song;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private GameActivity game;
    private int[] notes;

    private void launch(boolean consented) {
        // The choice is stored before the activity starts, so its start-up reads it.
        App.putBoolean("ads_consent", consented);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    private View row(int position) {
        // Runs the pending main-looper work so the list has laid out its rows; before that, the
        // holder lookup can give null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.song_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's best score, and its stars: * filled, - empty. */
    private String shown(int position) {
        View row = row(position);
        // The row's score text and a space, followed by one mark for each star.
        String shown = ((TextView) row.findViewById(R.id.best_score)).getText() + " ";
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3})
            shown += ((ImageView) row.findViewById(id)).getDrawable().getConstantState()
                    == activity.getDrawable(R.drawable.ic_star_fill).getConstantState() ? "*" : "-";
        return shown;
    }

    @Test
    public void consentDeclinedClosesTheScreenAndAcceptedShowsTheListAndBanner() {
        launch(false);
        // The consent dialog cannot be closed by back or by an outside tap.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        ShadowDialog.getLatestDialog().findViewById(R.id.decline).performClick();
        assertTrue(activity.isFinishing());
        // Declining finishes the activity before the song list is ever set up.
        assertNull(activity.findViewById(R.id.song_list));

        launch(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        assertNotNull(row(0));
        // Accepting sets up the list and places an AdView in the ad container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        Robolectric.buildActivity(MainActivity.class).setup(); // the stored consent skips the dialog
        // There are two dialogs in all: one for each launch with consent unset, and none for the
        // third launch.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void listShowsEverySongWithItsStoredBestScoreAndStarsOnResume() {
        launch(true);
        List<Song> songs = activity.loadSongs();
        for (int i = 0; i < 3; i++) {
            // The stored values are keyed by the song's resource id, as GameActivity stores them.
            App.putInt("best" + songs.get(i).songId, 10 + i);
            App.putInt("stars" + songs.get(i).songId, 3 * i - 1); // -1, 2 and 5
        }
        // Pausing and resuming shows the newly stored values in the rows.
        main.pause().resume();
        // Out-of-range stars show as no stars (-1) and all three (5).
        assertEquals("Best Score: 10 ---", shown(0));
        assertEquals("Best Score: 11 **-", shown(1));
        assertEquals("Best Score: 12 ***", shown(2));
        assertEquals("Fur Elise", ((TextView) row(0).findViewById(R.id.title)).getText());
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void scrollingFadesTheHeaderInUpTo225() {
        launch(true);
        View header = activity.findViewById(R.id.header);
        RecyclerView list = activity.findViewById(R.id.song_list);
        list.scrollBy(0, header.getHeight() / 2);
        // Half the header's height gives 255 / 2, about 127, with a tolerance of 1.
        assertEquals(127, header.getBackground().getAlpha(), 1);
        list.scrollBy(0, header.getHeight());
        // Scrolling past the full header height reaches the top value, 225.
        assertEquals(225, header.getBackground().getAlpha());
    }

    @Test
    public void backOpensTheQuitDialogBuiltOnce() {
        launch(true);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling only hides the dialog; the next back press shows the same instance again.
        dialog.cancel();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        dialog.findViewById(R.id.rate).performClick();
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.share).performClick();
        // Share goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeFallsBackToTheWebWhenNoAppHandlesMarketLinks() {
        final List<String> opened = new ArrayList<>();
        // This instance is never started as an activity: openStore runs on a bare instance whose
        // startActivity fails for market links and records every other link.
        new MainActivity() {
            @Override
            public void startActivity(Intent intent) {
                if (intent.getScheme().equals("market"))
                    throw new ActivityNotFoundException();
                opened.add(intent.getDataString());
            }
        }.openStore("pub:Maker");
        // The web search keeps the query as given.
        assertEquals("[https://play.google.com/store/search?q=pub:Maker]", opened.toString());
    }

    @Test
    public void everyFourthCallTriesAnAdAdMobFirstAndUndoesWhenNoneIsReady() {
        launch(true);
        // The ad objects are read from private fields so the test can check whether each one has
        // been used.
        InterstitialAd admob = ReflectionHelpers.getField(activity, "interstitialAd");
        StartAppAd startApp = ReflectionHelpers.getField(activity, "startAppAd");
        final int[] runs = {0};
        // The counting task records every time showAdThen runs it.
        BaseActivity.AdLoadTask count = activity.new AdLoadTask() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        activity.showAdThen(count);
        // After the first call, the AdMob interstitial has been used.
        assertFalse(admob.isLoaded());
        for (int i = 0; i < 4; i++)
            activity.showAdThen(count);
        // After four more calls, the StartApp ad has been used.
        assertFalse(startApp.isReady());
        for (int i = 0; i < 4; i++)
            activity.showAdThen(count); // the fourth finds no ad and undoes its counts
        // Reloading AdMob makes the next call show it again.
        admob.loadAd(new AdRequest.Builder().build());
        activity.showAdThen(count);
        assertFalse(admob.isLoaded());
        // The task runs once per call, whether an ad is shown or not: 1 + 4 + 4 + 1 = 10.
        assertEquals(10, runs[0]);
    }

    /** Play on a row, and the game it opens. */
    private void play(int position) {
        row(position).findViewById(R.id.play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The play click starts the game with the row's song as the "music" extra. The test builds
        // that activity from the same intent.
        assertEquals(activity.loadSongs().get(position).songId, ((Song) intent.getParcelableExtra("music")).songId);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // The notes are read back from the game, so the taps follow the parsed lanes.
        notes = ReflectionHelpers.getField(game, "notes");
    }

    /** Taps row i from the bottom, in a lane, on a still board. */
    private void tap(int i, int lane) {
        View board = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // This aims at the centre of row i in the given lane on an unscrolled board. For example,
        // with width 400 and lane 1, x is 150; with height 800 and i = 0, y is 700, which lies
        // between 600 and 800.
        float x = board.getWidth() * (lane + 0.5f) / 4, y = board.getHeight() * (1 - (i + 0.5f) / 4);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void tapTiles(int count) {
        for (int i = 0; i < count; i++)
            tap(i, notes[i] % 4);
    }

    @Test
    public void tilesTappedInOrderScoreAndPlayTheirNotesUntilTheSongEndsOrAWrongTapOrAMissedTile() {
        final List<byte[]> tones = new ArrayList<>();
        // Every AudioTrack write is captured, one entry for each tone.
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
                tones.add(audioData);
            }
        });
        launch(true);
        play(0);
        // The first song's notes as parsed MIDI numbers, for example 76 for "E5".
        assertArrayEquals(new int[]{76, 75, 76, 75, 76, 71, 74, 72, 69, 60, 64, 69, 71, 64, 68, 71, 72}, notes);
        // No looper time passes between taps, so the board's posted frames never run and every
        // tile stays where tap() expects it.
        tapTiles(notes.length);
        // There is one tone for each tile tapped.
        assertEquals(notes.length, tones.size());
        assertTrue(game.isFinishing());
        assertEquals("Score: " + notes.length, ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        assertEquals("Best Score: " + notes.length + " ***", shown(0));

        play(0);
        tapTiles(2);
        // Two hits, then the lane to the right of the third tile, which is a miss that ends the
        // round at 2. Lane 3 + 1 falls past the board and also misses.
        tap(2, notes[2] % 4 + 1);
        assertTrue(game.isFinishing());
        assertEquals("Score: 2", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        // A lower score leaves the stored best score and stars as they were.
        assertEquals("Best Score: " + notes.length + " ***", shown(0));

        play(1);
        tapTiles(10);
        // Half a second of frames is not enough for the lowest untapped tile to fall off the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(game.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds let it fall off, which ends the round with 10.
        assertTrue(game.isFinishing());
        main.pause().resume();
        assertEquals("Best Score: 10 **-", shown(1)); // 3 x 10 / 15 notes
    }
}
