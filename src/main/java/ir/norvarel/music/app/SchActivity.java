/*
 * Builds a two-page ViewPager tied to a TabLayout. The activity and its TabLayout are published as
 * statics, so the fragments can reach the tabs, for instance to set FragmentSch's count badge.
 */
package ir.norvarel.music.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bpadashi.app.multisms.R;
import com.google.android.material.tabs.TabLayout;

import ir.norvarel.music.app.fragment.FragmentSaved;
import ir.norvarel.music.app.fragment.FragmentSch;
import ir.norvarel.music.app.fragment.PagesAdapter;

/**
 * Two tabs: 0 the scheduled sends (FragmentSch, with its count badge), 1 the saved number files
 * (FragmentSaved).
 */
public class SchActivity extends AppCompatActivity {
    /**
     * Set on each create, so it points at the latest instance; it is not cleared on destroy.
     */
    public static SchActivity context;
    public TabLayout aTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tabs);
        // Pages and titles are listed in the same order as the tabs.
        Fragment[] pages = {FragmentSch.newInstance(0), FragmentSaved.createInstance(1)};
        String[] titles = {getString(R.string.scheduled), getString(R.string.saved_files)};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With a limit of 1 and only two pages, both fragments stay alive, so switching tabs
        // rebuilds neither of them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, pages, titles));
        aTabLayout = findViewById(R.id.tabs);
        aTabLayout.setupWithViewPager(viewPager);
    }
}
