/*
 * Runs one round of the tile game for the Song passed in the intent. Its notes are parsed from a
 * raw resource, a Board view draws the tiles and takes taps, and each correct tap plays a short
 * sine tone through a streaming AudioTrack. The board begins to scroll on the first hit and then
 * reposts itself every 16 ms. A wrong tap, the last tile, or an untapped tile falling off the
 * screen ends the round; that stores the best score and stars, shows an interstitial and closes
 * the screen.
 */
package com.dradaza.badbunnypianooffline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dradaza.badbunnypianooffline.model.Song;

import java.util.Scanner;

/** The game of the Song in the extra "music": one tile a note, tapped from the bottom up. */
public class GameActivity extends BaseActivity {

    /**
     * Samples per second for the generated tones. The track's buffer, SAMPLE_RATE * 2 bytes, holds
     * one second of 16-bit mono audio.
     */
    private static final int SAMPLE_RATE = 22050;

    private Song song;
    private int[] notes;
    private AudioTrack audioTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = getIntent().getParcelableExtra("music");
        // The \A delimiter makes next() return the whole resource as one token; an empty resource
        // makes next() throw.
        notes = parseNotes(new Scanner(getResources().openRawResource(song.songId)).useDelimiter("\\A").next());
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2, AudioTrack.MODE_STREAM);
        // The track is started once, here, and tones written later play as they arrive.
        audioTrack.play();
        setContentView(new Board());
        initAds(savedInstanceState, new AdLoadTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The track is released here, so no tone may be written after this.
        audioTrack.release();
    }

    /** The MIDI numbers of notes such as "E4 D#4": a letter C to B, an optional #, an octave. */
    static int[] parseNotes(String text) {
        String[] names = text.trim().split("\\s+");
        int[] notes = new int[names.length];
        // Each name needs at least two characters and ends in a one-digit octave. For example,
        // "D#4" gives 12 * (4 + 1) = 60, plus 2 for the D in the letter string, plus 1 for the # =
        // 63, and "E4" gives 60 + 4 = 64. Empty text splits to one empty name and throws.
        for (int i = 0; i < names.length; i++)
            notes[i] = 12 * (names[i].charAt(names[i].length() - 1) - '0' + 1)
                    + "C D EF G A B".indexOf(names[i].charAt(0)) + (names[i].charAt(1) == '#' ? 1 : 0);
        return notes;
    }

    private void playNote(int note) {
        // Equal temperament with MIDI 69 = 440 Hz, so note 81 gives 880 Hz and note 57 gives 220
        // Hz.
        double frequency = 440 * Math.pow(2, (note - 69) / 12.0);
        // 22050 / 5 = 4410 samples at 2 bytes each = 8820 bytes.
        byte[] tone = new byte[SAMPLE_RATE / 5 * 2]; // 0.2 s, fading out
        for (int i = 0; i < tone.length; i += 2) {
            // i counts bytes, so the sample index is i / 2, and 2π·f·(i/2)/rate reduces to
            // π·f·i/rate. The amplitude starts at 12000 and falls linearly toward 0 at the end of
            // the buffer.
            short sample = (short) (12000 * Math.sin(Math.PI * frequency * i / SAMPLE_RATE) * (tone.length - i) / tone.length);
            // The low byte comes first (little-endian 16-bit PCM).
            tone[i] = (byte) sample;
            tone[i + 1] = (byte) (sample >> 8);
        }
        // This is non-blocking: if the track's buffer is full, only part of the tone, or none of
        // it, is queued, and the UI thread never waits.
        audioTrack.write(tone, 0, tone.length, AudioTrack.WRITE_NON_BLOCKING);
    }

    /** Score and stars (3 x score / notes) are stored when they beat the stored ones. */
    private void endGame(int score) {
        // This is integer division: 10 of 15 notes gives 30 / 15 = 2 stars, 14 of 15 gives 2, and
        // all notes give 3.
        int stars = 3 * score / notes.length;
        // The keys include the song's resource id, so each song keeps its own best score and
        // stars, and each is raised on its own.
        if (score > App.getInt("best" + song.songId, 0))
            App.putInt("best" + song.songId, score);
        if (stars > App.getInt("stars" + song.songId, 0))
            App.putInt("stars" + song.songId, stars);
        Toast.makeText(this, "Score: " + score, Toast.LENGTH_SHORT).show();
        showInterstitial();
        finish();
    }

    /** Four lanes, four rows to a screen: tile i is in row i from the bottom, lane note % 4. */
    private class Board extends View implements Runnable {

        private final Paint paint = new Paint();
        private int next; // the lowest tile not yet tapped, which is also the score
        private float offset; // how far the board has moved down, in pixels

        Board() {
            super(GameActivity.this);
            // The text size is 32 dp, scaled by the screen density.
            paint.setTextSize(32 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private float bottom(int i) {
            // This is the bottom edge of row i. Row 0 sits on the screen's bottom and each row is
            // a quarter of the height higher. For example, with height 800 and offset 0, row 0 is
            // at 800, row 3 at 200 and row 4 at 0.
            return getHeight() * (1 - i / 4f) + offset;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth() / 4f;
            // Drawing stops at the first tile whose bottom is at or above the top of the screen;
            // rows only rise with i, so no later tile can be visible.
            for (int i = 0; i < notes.length && bottom(i) > 0; i++) {
                paint.setColor(i < next ? Color.GRAY : Color.BLACK);
                canvas.drawRect(notes[i] % 4 * width, bottom(i) - getHeight() / 4f, (notes[i] % 4 + 1) * width, bottom(i), paint);
            }
            paint.setColor(Color.RED);
            canvas.drawText(String.valueOf(next), getWidth() / 2f, paint.getTextSize() * 1.5f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only finger-down counts. Touches after the round has ended are consumed but ignored,
            // so endGame does not run twice.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN || isFinishing())
                return true;
            float y = event.getY();
            // The touch's lane is x in quarters of the width (x 300 of width 800 gives lane 1),
            // and it must match the tile's lane. y must also lie within the tile's quarter-height
            // band.
            boolean hit = (int) (event.getX() * 4 / getWidth()) == notes[next] % 4 && y <= bottom(next) && y > bottom(next) - getHeight() / 4f;
            if (hit) {
                playNote(notes[next++]);
                invalidate();
                // Only the first hit starts the frame loop, so a single run() chain exists at any
                // time.
                if (next == 1)
                    postDelayed(this, 16);
            }
            // A miss ends the round with the count of tiles tapped so far. After the last tile,
            // next equals notes.length, which becomes the full score before notes[next] could be
            // read past the end.
            if (!hit || next == notes.length)
                endGame(next);
            return true;
        }

        @Override
        public void run() {
            // Ends the chain once the round is over.
            if (isFinishing())
                return;
            // The board moves tempo dp per frame.
            offset += song.tempo * getResources().getDisplayMetrics().density;
            // A bottom past 1.25 heights puts the tile's top below the screen. For example, at
            // height 800 a bottom over 1000 leaves the top over 800, so the lowest untapped tile
            // is gone.
            if (bottom(next) > getHeight() * 1.25f) {
                endGame(next);
            } else {
                invalidate();
                postDelayed(this, 16);
            }
        }
    }
}
