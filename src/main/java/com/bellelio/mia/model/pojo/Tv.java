package com.bellelio.mia.model.pojo;

import android.os.Parcel;

/**
 * One TV channel of the channel list, also parcelled as a fragment argument.
 */
public class Tv extends ChannelItem {

    /**
     * The parcel holds no type. Reading it with this CREATOR is what makes it a Tv.
     */
    protected Tv(Parcel in) {
        super(in);
    }

    public static final Creator<Tv> CREATOR = new Creator<Tv>() {
        @Override
        public Tv createFromParcel(Parcel in) {
            return new Tv(in);
        }

        @Override
        public Tv[] newArray(int size) {
            return new Tv[size];
        }
    };
}
