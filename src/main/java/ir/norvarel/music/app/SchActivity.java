package ir.norvarel.music.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bpadashi.app.multisms.R;
import com.google.android.material.tabs.TabLayout;

import ir.norvarel.music.app.fragment.FragmentSaved;
import ir.norvarel.music.app.fragment.FragmentSch;

/**
 * Two tabs: 0 the scheduled sends (FragmentSch, with its count badge), 1 the saved number files
 * (FragmentSaved).
 */
public class SchActivity extends AppCompatActivity {
    public static SchActivity context;
    public TabLayout aTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tabs);
        final Fragment[] pages = {FragmentSch.newInstance(0), FragmentSaved.createInstance(1)};
        final int[] titles = {R.string.scheduled, R.string.saved_files};
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        aTabLayout = findViewById(R.id.tabs);
        aTabLayout.setupWithViewPager(viewPager);
    }
}
