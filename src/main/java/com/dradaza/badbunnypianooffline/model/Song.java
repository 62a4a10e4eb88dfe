/*
 * Holds one song's id, title, tempo, best score and star count, and makes it Parcelable so it can
 * travel in an Intent extra. writeToParcel and the Parcel constructor must keep the same field
 * order: songId, title, tempo, bestScore, stars.
 */
package com.dradaza.badbunnypianooffline.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {

    public int songId;
    public String title;
    public float tempo;
    public int bestScore;
    public int stars;

    public Song() {
    }

    /**
     * The read order must match writeToParcel exactly, or fields will get the wrong values.
     */
    protected Song(Parcel in) {
        songId = in.readInt();
        title = in.readString();
        tempo = in.readFloat();
        bestScore = in.readInt();
        stars = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeString(title);
        dest.writeFloat(tempo);
        dest.writeInt(bestScore);
        dest.writeInt(stars);
    }

    /**
     * CREATOR always rebuilds a plain Song, even when an anonymous subclass was the one written.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
