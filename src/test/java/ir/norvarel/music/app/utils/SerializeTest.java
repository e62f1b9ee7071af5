/*
 * Checks the sizes that the shared Serialize instance returns from readFromFile after saveToFile,
 * on a Robolectric application context. Two lists come back capped, and an unknown key gives null.
 * A list of batches comes back one short unless it is read with the extra true argument.
 */
package ir.norvarel.music.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.Model.CallModel;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SerializeTest {
    Context context;
    /**
     * Every test in the class shares this instance from getInstance, and setUp calls
     * TestApp.clearStore before each one.
     */
    Serialize store = Serialize.getInstance();

    @Before
    public void setUp() {
        TestApp.clearStore();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void capsTheCallAndFavouriteLists() {
        List<CallModel> calls = new ArrayList<>();
        for (int i = 0; i < 1000; i++) calls.add(new CallModel());
        store.saveToFile(context, calls, "callmodel");
        // 1000 calls are written and 999 are expected back.
        assertEquals(999, ((List<?>) store.readFromFile(context, "callmodel")).size());
        List<CountryWrapper> faves = new ArrayList<>();
        for (int i = 0; i < 12; i++) faves.add(new CountryWrapper());
        store.saveToFile(context, faves, "aCountryWrapperListFaveComplete");
        // 12 are written and 10 are expected back, and a key that was never written reads as null.
        assertEquals(10, ((List<?>) store.readFromFile(context, "aCountryWrapperListFaveComplete")).size());
        assertNull(store.readFromFile(context, "missing"));
    }

    @Test
    public void thirdSmsLastBatchGoesToALocalFileAndIsMergedBack() {
        List<List<Country>> batches = new ArrayList<>();
        for (String n : new String[]{"1", "2", "3"}) {
            batches.add(new ArrayList<>(Arrays.asList(new Country(n, "", false, 0, 2, Activity.RESULT_OK))));
        }
        store.saveToFile(context, batches, "smsLast");
        // Three batches of one Country each are written. The plain read gives only 2, while the
        // read with true gives all 3 in order, the last batch's code being "3".
        assertEquals(2, ((List<?>) store.readFromFile(context, "smsLast")).size());
        List<List<Country>> merged = store.readFromFile(context, "smsLast", true);
        assertEquals(3, merged.size());
        assertEquals("3", merged.get(2).get(0).code);
    }
}
