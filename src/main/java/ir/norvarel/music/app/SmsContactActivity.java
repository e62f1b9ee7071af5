/*
 * Shows the code of each Country in the static countryList as one plain text row of a ListView.
 * The list is read once, in onCreate, so it must be filled before the screen starts; later changes
 * to it are not shown.
 */
package ir.norvarel.music.app;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the numbers that the opener put into countryList, one per row.
 */
public class SmsContactActivity extends AppCompatActivity {
    /**
     * Static and shared between screens; it starts empty, so the screen shows no rows if nobody
     * fills it.
     */
    public static List<Country> countryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_contact);
        List<String> rows = new ArrayList<>();
        for (Country item : countryList) {
            rows.add(item.code);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
