/*
 * Loads the stored list of scheduled sends through Serialize under one fixed key. Each call loads
 * a fresh copy, and each change is written straight back. Nothing is cached between calls.
 */
package ir.norvarel.music.app.Model;

import ir.norvarel.music.app.MyApplication;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The scheduled sends, kept by Serialize under "aCountryWrapperListFave". Every call reads the
 * file again, so wrappers are matched by id, not by reference.
 */
public class SchHolder {
    private static final SchHolder instance = new SchHolder();
    private static final String KEY = "aCountryWrapperListFave";

    public static SchHolder getInstance() {
        return instance;
    }

    public List<CountryWrapper> getBasket() {
        // Whatever Serialize stored under the key is cast, unchecked, to a list of CountryWrapper.
        List<CountryWrapper> basket = (List<CountryWrapper>) Serialize.getInstance().readFromFile(MyApplication.getContext(), KEY);
        // When the read returns null, an empty list comes back instead, so callers never see null;
        // that empty list is not written to the file.
        if (basket == null) basket = new ArrayList<>();
        return basket;
    }

    /**
     * Reads the file on every check; returns true when any stored wrapper has the same id as the
     * item.
     */
    public boolean isItemSelected(CountryWrapper item) {
        for (CountryWrapper w : getBasket()) {
            if (w.id.equals(item.id)) return true;
        }
        return false;
    }

    /**
     * Removes every stored wrapper with the item's id, then saves the list even when nothing
     * matched.
     */
    public void removeBasketCancel(CountryWrapper item) {
        List<CountryWrapper> basket = getBasket();
        Iterator<CountryWrapper> it = basket.iterator();
        while (it.hasNext()) {
            if (it.next().id.equals(item.id)) it.remove();
        }
        Serialize.getInstance().saveToFile(MyApplication.getContext(), basket, KEY);
    }
}
