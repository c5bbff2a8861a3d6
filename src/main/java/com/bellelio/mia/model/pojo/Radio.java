package com.bellelio.mia.model.pojo;

import android.os.Parcel;

/**
 * One radio channel of the channel list, also parcelled as a fragment argument.
 */
public class Radio extends ChannelItem {

    /**
     * The parcel holds no type. Reading it with this CREATOR is what makes it a Radio.
     */
    protected Radio(Parcel in) {
        super(in);
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };
}
