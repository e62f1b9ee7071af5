/*
 * Builds the menu page from two kinds of controls. One switch opens device selection when turned
 * on by hand and clears the chosen address when turned off. Click entries each play the press
 * animation and start an activity. The contact-group entry first loads every contact group with
 * its members' phone numbers into the shared Values.mItems list and then opens its screen.
 * syncWinWifi lets other code set the switch and the address label, and its isSync guard keeps the
 * listener from reacting to that change.
 */
package ir.norvarel.music.app.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.SendedLinkActivity;
import ir.norvarel.music.app.WhatsappMultiTextActivity;
import ir.norvarel.music.app.WifiActivity;
import ir.norvarel.music.app.AutoActivity;
import ir.norvarel.music.app.ContactGroupActivtiy;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.BoardActivity;
import ir.norvarel.music.app.CryptoActivity;
import ir.norvarel.music.app.ChartActivity;
import ir.norvarel.music.app.ChartActivitySmsDefualt;
import ir.norvarel.music.app.OrderActivity;
import ir.norvarel.music.app.LastActivity;
import ir.norvarel.music.app.SchActivity;
import ir.norvarel.music.app.utils.Anims;

/**
 * Page 2 of the main screen: the Wi-Fi device switch and an entry for each screen.
 */
public class FragmentSmsMenu extends Fragment {
    /** The device address chosen in WifiActivity, null when none is chosen. */
    public static String ipz;
    /**
     * Latest instance, replaced on each onCreateView, through which other classes can call
     * syncWinWifi.
     */
    public static FragmentSmsMenu context;
    public SwitchCompat switchCompatWifi;
    TextView txtIp;
    /**
     * True only while syncWinWifi is changing the switch, so the listener ignores changes made
     * from code.
     */
    boolean isSync = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        View v = inflater.inflate(R.layout.fragment_sms_menu, container, false);
        txtIp = v.findViewById(R.id.txt_ip);
        switchCompatWifi = v.findViewById(R.id.switch_wifi);
        switchCompatWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by syncWinWifi stop here, so turning the switch on from code does
                // not open WifiActivity again, and turning it off from code does not clear ipz.
                if (isSync) {
                    return;
                }
                if (isChecked) {
                    // When it is turned on, this listener only opens the chooser and sets neither
                    // ipz nor the label itself.
                    startActivity(new Intent(getActivity(), WifiActivity.class));
                } else {
                    // Turning the switch off by hand drops the chosen address and empties the
                    // label.
                    ipz = null;
                    txtIp.setText("");
                }
            }
        });
        // One entry for each screen that no other screen opens.
        v.findViewById(R.id.menu_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                // The current send: the tabs read "sms", not a past batch.
                OrderActivity.isLast = false;
                startActivity(new Intent(getActivity(), OrderActivity.class));
            }
        });
        // Each entry call attaches the press animation and starts the given activity with no
        // extras.
        entry(v, R.id.menu_last, LastActivity.class);
        entry(v, R.id.menu_sch, SchActivity.class);
        entry(v, R.id.menu_auto, AutoActivity.class);
        v.findViewById(R.id.menu_contact_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                openContactGroups();
            }
        });
        entry(v, R.id.menu_chart, ChartActivity.class);
        entry(v, R.id.menu_chart_sms_defualt, ChartActivitySmsDefualt.class);
        entry(v, R.id.menu_board, BoardActivity.class);
        entry(v, R.id.menu_crypto, CryptoActivity.class);
        entry(v, R.id.menu_saved_links, SendedLinkActivity.class);
        entry(v, R.id.menu_multi_text, WhatsappMultiTextActivity.class);
        return v;
    }

    /**
     * Sets the switch without opening WifiActivity again and shows the chosen address.
     */
    public void syncWinWifi(boolean on) {
        // The flag goes up before setChecked because setChecked calls the listener at once, on
        // this thread, when the state changes; it is lowered right after.
        isSync = true;
        switchCompatWifi.setChecked(on);
        isSync = false;
        // The address is shown only when the switch is on and an address is set. For example, on
        // with ipz null shows an empty label, and off always empties it.
        txtIp.setText(on && ipz != null ? ipz : "");
    }

    /**
     * Fills Values.mItems with the device's contact groups, each with its members' numbers, and
     * opens ContactGroupActivtiy. Without READ_CONTACTS it asks for it and reads nothing.
     */
    private void openContactGroups() {
        // Without the permission, this tap reads nothing, leaves Values.mItems as it was and does
        // not open the screen. The request uses code 1.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        // The list is cleared first, so it holds only the groups from this read and never the
        // groups of an earlier tap twice.
        Values.mItems.clear();
        Cursor groups = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, null, null, null);
        // A null cursor means no groups are read, and the screen opens with an empty list.
        while (groups != null && groups.moveToNext()) {
            CountryWrapper group = new CountryWrapper();
            // Column 1 is TITLE and column 0 is _ID, following the order of the projection.
            group.hint = groups.getString(1);
            // Members are the Data rows of the group-membership type whose GROUP_ROW_ID equals
            // this group's _ID. Each of those rows gives one CONTACT_ID.
            Cursor members = resolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID},
                    ContactsContract.Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
                    new String[]{GroupMembership.CONTENT_ITEM_TYPE, groups.getString(0)}, null);
            while (members.moveToNext()) {
                // Every phone number of each member becomes its own entry. A contact with two
                // numbers adds two entries, a contact with no number adds none, and a contact in
                // two groups appears in both.
                Cursor phones = resolver.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME},
                        Phone.CONTACT_ID + "=?", new String[]{members.getString(0)}, null);
                while (phones.moveToNext()) {
                    // The number goes first and the display name second. The other arguments are
                    // always false, 0L, 0 and 0.
                    group.aListCountry.add(new Country(phones.getString(0), phones.getString(1), false, 0L, 0, 0));
                }
                phones.close();
            }
            members.close();
            // A group is added even when none of its members has a number, and then it carries an
            // empty list.
            Values.mItems.add(group);
        }
        if (groups != null) groups.close();
        startActivity(new Intent(getActivity(), ContactGroupActivtiy.class));
    }

    /**
     * Wires one menu entry by id. A click plays Anims on the pressed view and starts the screen
     * class given here.
     */
    private void entry(View v, int id, final Class<?> screen) {
        v.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
