/*
 * Lists the groups held in Values.mItems in a full-screen RecyclerView. Tapping a row passes that
 * group to FragmentSmsContactList.context.getData and closes the activity. RecyclerTouchListener
 * detects taps by feeding intercepted touches to a GestureDetector and mapping the touched child
 * view to its adapter position. Long presses reach ClickListener.onLongClick, which does nothing
 * here. FragmentSmsContactList.context must be set before the user taps a row.
 */
package ir.norvarel.music.app;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.fragment.RecyclerAdapterGroup;

public class ContactGroupActivtiy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmen_bankt_list_view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the click handler both index Values.mItems, so a position only matches
        // the tapped row while the list stays unchanged.
        recyclerView.setAdapter(new RecyclerAdapterGroup(Values.mItems));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Hands the chosen group to the contact-list screen, then finish returns the user
                // to it.
                FragmentSmsContactList.context.getData(Values.mItems.get(position));
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lets the activity receive tap and long-press callbacks with the row view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw RecyclerView touches into row clicks without adding listeners to each row view.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes the detector report the finger-up of a
            // single tap, which onInterceptTouchEvent treats as a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's own timing, so the row is looked up
                    // again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector only sees events over a child, and a click fires only when the detector
            // reports a completed single tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never consumes the event, so the RecyclerView keeps scrolling and dispatching to its
            // rows.
            return false;

        }

        /**
         * Empty because onInterceptTouchEvent never claims the gesture, so no events are routed
         * here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
