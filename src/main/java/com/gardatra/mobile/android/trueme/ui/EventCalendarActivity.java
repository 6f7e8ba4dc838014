/*
 * Shows the event calendar as four swipeable tabs in a ViewPager, with a PagerTabStrip for titles
 * and a toolbar whose back arrow is tinted with the primary color. MyPagerAdapter supplies both
 * the tab titles and the fragments by position. CardsAdapter reports messages back through
 * showSnackbar, which shows them in the coordinator layout. Leaving by Back or by the toolbar
 * arrow plays the same closing animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CardsAdapter;
import com.gardatra.mobile.android.trueme.fragments.AllEventsFragment;
import com.gardatra.mobile.android.trueme.fragments.IncomingEventsFragment;
import com.gardatra.mobile.android.trueme.fragments.OutgoingEventsFragment;
import com.gardatra.mobile.android.trueme.fragments.PassFragment;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

public class EventCalendarActivity extends AppCompatActivity implements CardsAdapter.ShowSnackbarInterface {
    Toolbar appbar;
    CoordinatorLayout colayout;
    TextView appbarText;
    /**
     * These fields hold the most recent fragments built by MyPagerAdapter.getItem and are not read
     * elsewhere in this class.
     */
    Fragment allFrag;
    Fragment incomingFrag;
    Fragment outgoingFrag;
    FragmentManager fragmentManager;
    PagerTabStrip tabStrip;
    ViewPager viewPager;
    Fragment passFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventcalendar);
        tabStrip = (PagerTabStrip) findViewById(R.id.eventcalendar_tabstrip);
        viewPager = (ViewPager) findViewById(R.id.eventcalendar_viewpager);
        appbar = (Toolbar) findViewById(R.id.eventcalendar_appbar);
        appbarText = (TextView) findViewById(R.id.eventcalendar_appbar_tv);
        colayout = (CoordinatorLayout) findViewById(R.id.eventcalendar_coolayout);
        setAppBar();
        fragmentManager = getSupportFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(myPagerAdapter);
        // Both branches set a white tab indicator and white text. ContextCompat.getColor is used
        // from Android M on, and the Resources lookup before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabStrip.setTabIndicatorColor(ContextCompat.getColor(EventCalendarActivity.this, R.color.white));
            tabStrip.setTextColor(ContextCompat.getColor(EventCalendarActivity.this, R.color.white));
        } else {
            tabStrip.setTabIndicatorColor(getResources().getColor(R.color.white));
            tabStrip.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setAppBar() {
        // An empty title keeps the toolbar's built-in title blank.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showSnackbar(String msg) {
        SnackBarUtility.showSnackBar(EventCalendarActivity.this, colayout, msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(EventCalendarActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow finishes the screen like Back and plays the same closing animation;
        // the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(EventCalendarActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Position order must agree between getPageTitle and getItem, and getCount fixes the tab count
     * at four. Any position above 2 falls through to the passes tab.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.all);
            } else if (position == 1) {
                return getString(R.string.my_events);
            } else if (position == 2) {
                return getString(R.string.invites);
            } else {
                return getString(R.string.passes);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call; FragmentPagerAdapter calls this only when the
            // manager holds no fragment for that position yet.
            if (position == 0) {
                //return all event fragment
                allFrag = new AllEventsFragment();
                return allFrag;
            } else if (position == 1) {
                //return incoming event fragment
                incomingFrag = new IncomingEventsFragment();
                return incomingFrag;
            } else if (position == 2) {
                //return outgoing event fragment
                outgoingFrag = new OutgoingEventsFragment();
                return outgoingFrag;
            } else {
                //return pass fragment
                passFrag = new PassFragment();
                return passFrag;
            }

        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
