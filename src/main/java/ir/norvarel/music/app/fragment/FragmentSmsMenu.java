package ir.norvarel.music.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.WifiActivity;
import ir.norvarel.music.app.utils.Anims;

/**
 * Page 2 of the main screen: the Wi-Fi device switch and an entry for each screen.
 */
public class FragmentSmsMenu extends Fragment {
    /** The device address chosen in WifiActivity, null when none is chosen. */
    public static String ipz;
    public static FragmentSmsMenu context;
    public SwitchCompat switchCompatWifi;
    TextView txtIp;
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
                if (isSync) {
                    return;
                }
                if (isChecked) {
                    startActivity(new Intent(getActivity(), WifiActivity.class));
                } else {
                    ipz = null;
                    txtIp.setText("");
                }
            }
        });
        // One entry for each screen that no other screen opens.
        return v;
    }

    /**
     * Sets the switch without opening WifiActivity again and shows the chosen address.
     */
    public void syncWinWifi(boolean on) {
        isSync = true;
        switchCompatWifi.setChecked(on);
        isSync = false;
        txtIp.setText(on && ipz != null ? ipz : "");
    }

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
