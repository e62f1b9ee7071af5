/*
 * Holds one epoch-millisecond timestamp and formats it either as a date and time or as a countdown
 * from now.
 */
package ir.norvarel.music.app.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsDateConverter {
    private final long date;

    public UtilsDateConverter(long date) {
        this.date = date;
    }

    /**
     * The date in the default locale's medium form, for example "Jan 5, 2024, 3:04 PM".
     */
    public String get() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(date));
    }

    /**
     * The time left until the date as days, hours and minutes, for example "1d 02:05"; "0d 00:00"
     * once it has passed.
     */
    public String getSch() {
        // A date 93,900,000 ms ahead gives 1565 whole minutes: 1565 / 1440 = 1 day, 1565 / 60 % 24
        // = 2 hours and 1565 % 60 = 5 minutes, so the result is "1d 02:05".
        long minutes = Math.max(0, date - System.currentTimeMillis()) / 60000;
        return String.format(Locale.ENGLISH, "%dd %02d:%02d", minutes / 1440, minutes / 60 % 24, minutes % 60);
    }
}
