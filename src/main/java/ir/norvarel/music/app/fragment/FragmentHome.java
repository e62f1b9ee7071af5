/*
 * Builds the main screen's three pages, hands them with their titles to a PagesAdapter in tab
 * order, and ties the tab strip to the pager. The fragment and its pager are published in static
 * fields that other classes can read, and the contact list page is kept in a public field. All
 * three pages are created anew on every onCreateView, so anything that holds an older page sees a
 * fragment that is no longer shown.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bpadashi.app.multisms.R;
import com.google.android.material.tabs.TabLayout;

import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;

/**
 * The main screen's pager: 0 the message box, 1 the contact list, 2 the menu.
 */
public class FragmentHome extends Fragment {
    /**
     * Replaced on each onCreateView, so it always points at the most recently created instance.
     */
    public static FragmentHome context;
    public static ViewPager viewPager;
    public FragmentSmsContactList fragmentSmsContactList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        fragmentSmsContactList = new FragmentSmsContactList();
        // The order here fixes the tab positions, and titles must list the same pages in the same
        // order, because PagesAdapter reads both arrays by one index.
        Fragment[] pages = {new FragmentSmsInfo(), fragmentSmsContactList, new FragmentSmsMenu()};
        String[] titles = {getString(R.string.page_message), getString(R.string.page_contacts), getString(R.string.page_menu)};
        viewPager = v.findViewById(R.id.view_pager);
        // A limit of 2 with three pages keeps every page alive once it is created, so the message
        // text and the contact list survive switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, and the other pages stay started.
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages, titles));
        TabLayout tabLayout = v.findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per page and takes each label from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }
}
