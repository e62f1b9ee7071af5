// Stand-in for SublimePicker's SublimeOptions (com.appeaser.sublimepickerlibrary.helpers), which
// cannot be had: what the picker shows, handed to the picker fragment in its arguments. The app
// asks for one date without a range, the only picker this stand-in has, so nothing is kept.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {

    public enum Picker {
        DATE_PICKER
    }

    public static final int ACTIVATE_DATE_PICKER = 0x01;

    public SublimeOptions setPickerToShow(Picker picker) {
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes nothing, so createFromParcel always gives a default SublimeOptions, while the
     * library parcels each setting.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions();
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
