package net.lanvarel.nanoStream.streamer.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * container class for resolutions.
 */
public class Resolution implements Parcelable {

    /**
     * Raw Creator type; the result of createFromParcel must be cast by callers.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        @Override
        public Resolution createFromParcel(Parcel in) {
            return new Resolution(in);
        }

        @Override
        public Resolution[] newArray(int size) {
            return new Resolution[size];
        }
    };
    /**
     * Public fields; the getters return these same values.
     */
    public int w;
    public int h;

    public Resolution() {
        w = 0;
        h = 0;
    }

    /**
     * create a resolutions object with the given parameters
     *
     * @param w the width of the resolutions
     * @param h the height of the resolutions
     */
    public Resolution(int w, int h) {
        this.w = w;
        this.h = h;
    }

    /**
     * Reads the int[2] written by writeToParcel; the read and the write must keep the same layout
     * and order.
     */
    private Resolution(Parcel in) {

        int dimensions[] = new int[2];
        in.readIntArray(dimensions);
        this.w = dimensions[0];
        this.h = dimensions[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * returns the height.
     *
     * @return the height.
     */
    public int getHeight() {
        return h;
    }

    /**
     * return the width.
     *
     * @return the width.
     */
    public int getWidth() {
        return w;
    }

    @Override
    public String toString() {
        return w + "x" + h;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes as a 2-int array of width, then height, to match the Parcel constructor.
        int[] dimensions = new int[2];

        dimensions[0] = this.w;
        dimensions[1] = this.h;

        dest.writeIntArray(dimensions);
    }
}
