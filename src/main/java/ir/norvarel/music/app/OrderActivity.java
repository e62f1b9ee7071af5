/*
 * Builds a ViewPager of three fragments, each created with argument 0 and titled from string
 * resources, and ties it to a TabLayout. The activity and its TabLayout are published as statics
 * so the tab fragments can reach them. isLast is a static flag that the opener sets before
 * launching this screen.
 */
package ir.norvarel.music.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bpadashi.app.multisms.R;
import com.google.android.material.tabs.TabLayout;

import ir.norvarel.music.app.fragment.FragmentOrderDeliverd;
import ir.norvarel.music.app.fragment.FragmentOrderDiagram;
import ir.norvarel.music.app.fragment.FragmentOrderSent;
import ir.norvarel.music.app.fragment.PagesAdapter;

/**
 * The details of a send in three tabs: 0 the diagram, 1 the delivered numbers, 2 the sent numbers.
 * With isLast false the tabs read the current send ("sms"), with isLast true the past send that
 * RecyclerAdapterLast handed over.
 */
public class OrderActivity extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity: whoever opens the screen must set it each time,
     * or the last value stays in force.
     */
    public static boolean isLast = false;
    public static OrderActivity context;
    public TabLayout aTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tabs);
        // Pages and titles both follow the tab order 0 to 2 and must stay aligned.
        Fragment[] pages = {FragmentOrderDiagram.createInstance(0), FragmentOrderDeliverd.createInstance(0), FragmentOrderSent.createInstance(0)};
        String[] titles = {getString(R.string.diagram), getString(R.string.delivered), getString(R.string.msg_sended2)};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // All three pages are kept and resumed, so the Sent tab's badge shows from the start.
        viewPager.setOffscreenPageLimit(2);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older paging behavior: every retained page is
        // resumed, and setUserVisibleHint marks the page that is shown.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, pages, titles));
        aTabLayout = findViewById(R.id.tabs);
        aTabLayout.setupWithViewPager(viewPager);
    }
}
