/*
 * A single recipient record that is serialized into stored send lists and shown on the history
 * screens. Its accessors turn the raw date and the SmsManager result code into display text.
 * Status and result together decide the short outcome label.
 */
package ir.norvarel.music.app.Model;

import android.app.Activity;
import android.telephony.SmsManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One number of a send: its message, channel, SIM and outcome.
 */
public class Country implements Serializable {
    /**
     * Fixed so that records saved earlier still deserialize after compatible changes to the class.
     */
    static final long serialVersionUID = 1L;
    public String code;
    public String name;
    public String msg;
    /**
     * Name of the local file that keeps this send; set on the first record of a list by Serialize.
     */
    public String fname;
    /**
     * Epoch milliseconds, which getDate formats in the device's default time zone.
     */
    public long date;
    public String returnApi;
    public String sim;
    public int simId;
    /**
     * 1 sending, 2 sent, 3 delivered.
     */
    public int status;
    /**
     * The SmsManager result code of the send; -1 is Activity.RESULT_OK.
     */
    public int result;
    public boolean dontDistrub;
    public boolean isServer;
    /**
     * Set only through the constructor and read only by isSelected; there is no setter.
     */
    private boolean selected;

    public Country(String code, String name, boolean selected, long date, int status, int result) {
        this.code = code;
        this.name = name;
        this.selected = selected;
        this.date = date;
        this.status = status;
        this.result = result;
    }

    public String getDate() {
        // Locale.ENGLISH keeps Latin digits and the yyyy/MM/dd HH:mm:ss layout whatever the device
        // locale is.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date(date));
    }

    public String getResult() {
        // Any code not listed here, such as 0, reads as "Unknown".
        switch (result) {
            case Activity.RESULT_OK:
                return "Sent";
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                return "Generic failure";
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return "Radio off";
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return "Null PDU";
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return "No service";
            default:
                return "Unknown";
        }
    }

    /**
     * The short state shown after the SIM name.
     */
    public String getResult2() {
        // Failure is checked before status: status 3 with a non-OK result still reads FAILED,
        // while status 1 or 2 with result -1 reads SENT.
        if (result != Activity.RESULT_OK) return "FAILED";
        if (status == 3) return "DELIVERED";
        return "SENT";
    }

    public boolean isSelected() {
        return selected;
    }
}
