/*
 * Bundles a list of Country records with their shared message, mode, hint and a start and end
 * time; the whole wrapper is serialized as one object.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A group of numbers with one message: a scheduled send, or a contact group (hint is its name).
 */
public class CountryWrapper implements Serializable {
    static final long serialVersionUID = 1L;
    /**
     * Tells a stored wrapper apart after it is read back from the file.
     */
    public String id = UUID.randomUUID().toString();
    /**
     * Starts empty and never null, so callers can add to it straight away.
     */
    public List<Country> aListCountry = new ArrayList<>();
    public String msg;
    public String mode;
    public String hint;
    public long startDate;
    public long endDate;

    public String getDateStr(long date) {
        // Minute precision with Latin digits; it takes any epoch-millisecond value, such as
        // startDate or endDate.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date(date));
    }
}
