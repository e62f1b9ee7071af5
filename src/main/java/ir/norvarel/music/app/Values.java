/*
 * Holds the contact groups in one static list shared by every screen; the list is empty until some
 * code fills it.
 */
package ir.norvarel.music.app;

import ir.norvarel.music.app.Model.CountryWrapper;

import java.util.ArrayList;
import java.util.List;

public class Values {
    /**
     * The device's contact groups: hint is the group's name, aListCountry its numbers.
     */
    public static List<CountryWrapper> mItems = new ArrayList<>();
}
