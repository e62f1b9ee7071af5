/*
 * Gives a ViewPager a fixed set of fragments that already exist, with tab titles read from a
 * parallel array at the same position. Both arrays are stored as given, so their lengths must
 * match; if titles is shorter, asking for the title of a later tab throws.
 */
package ir.norvarel.music.app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fixed pages with their tab titles: the main screen, OrderActivity and SchActivity.
 */
public class PagesAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;
    private final String[] titles;

    public PagesAdapter(FragmentManager fm, int behavior, Fragment[] pages, String[] titles) {
        super(fm, behavior);
        this.pages = pages;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The same instance is returned every time. FragmentPagerAdapter calls getItem only when
        // its fragment manager holds no fragment for that position.
        return pages[position];
    }

    @Override
    public int getCount() {
        // The page count comes from pages alone; titles is never checked against it.
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
