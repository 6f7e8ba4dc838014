/*
 * Runs a three-page swipeable introduction that ends by opening DeviceRegistrationActivity and
 * finishing itself. A ViewPager shows the pages through the inner adapter, which inflates one
 * layout for each entry of the shared layouts array. A page-change listener keeps a row of
 * indicator dots and the two buttons in step with the selected page. Skip is offered on every page
 * but the last, and Next, relabelled with the start text, appears only on the last page. onCreate
 * must fill layouts before it calls addBottomDots or sets the adapter, because both read it.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.R;

public class IntroScreenActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every addBottomDots call, with one ImageView for each page; an index in this
     * array matches a page position.
     */
    private ImageView[] dots;
    /**
     * Layout resource IDs of the pages in display order; its length is the page count used by the
     * adapter, the dots and every last-page check.
     */
    private int[] layouts;
    private Button btnSkip, btnNext;
    private MyViewPagerAdapter myViewPagerAdapter;

    /**
     * onCreate sets the dots and Next visibility for page 0 itself rather than relying on this
     * listener for the first page.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // only the last page shows the start button
            if (position == layouts.length - 1) {
                // last page
                btnNext.setText(getString(R.string.start));
                // With three layouts the last index is 2; selecting it swaps the buttons so that
                // only Next, now showing the start text, remains.
                btnNext.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.INVISIBLE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next));
                btnNext.setVisibility(View.INVISIBLE);
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_main);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);

// layouts of all welcome sliders
        layouts = new int[] {R.layout.intro_screen1,
                R.layout.intro_screen2,
                R.layout.intro_screen3};

        // adding bottom dots
        addBottomDots(0);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes the intro from the back stack, so Back from registration does
                // not return here.
                startActivity(new Intent(IntroScreenActivity.this, DeviceRegistrationActivity.class));
                finish();
            }
        });
        // Page 0 is not the last page, so Next starts hidden, matching the state onPageSelected
        // gives to any non-last page.
        btnNext.setVisibility(View.INVISIBLE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checking for last page
                // if last page device registration will be launched
                int current = getItem(+1);
                // Trace: on the last page the current item 2 plus 1 gives 3, which is not below
                // layouts.length 3, so registration opens; from page 0 the result would be 1 and
                // the pager would move forward.
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    startActivity(new Intent(IntroScreenActivity.this, DeviceRegistrationActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Clears dotsLayout, adds one inactive dot for each page, then marks the dot at currentPage as
     * active. currentPage must be a valid index into layouts; the length check only guards an
     * empty page list. Example: with three pages and currentPage 1 the row reads inactive, active,
     * inactive.
     */
    private void addBottomDots(int currentPage) {
        dots = new ImageView[layouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 8-unit gap between dots is not scaled for screen
            // density.
            layoutParams.setMargins(8, 0, 8, 0);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setBackground(getResources().getDrawable(R.drawable.dotinactive));


            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setBackground(getResources().getDrawable(R.drawable.dotactive));
    }

    /**
     * Returns the pager's current index plus i with no bounds check; callers compare the result
     * against layouts.length.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Creates each page view on demand and returns that view as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot false the view gets layout params from container without being
            // added to it; the addView call below attaches it exactly once.
            View view = layoutInflater.inflate(layouts[position], container, false);

            //Initialising the view
            switch (position){
                case 0:
                    TextView intro_screen_1_text1= view.findViewById(R.id.intro_screen_1_text1);
                    TextView intro_screen_1_text2= view.findViewById(R.id.intro_screen_1_text2);

                    break;
                case 1:
                    TextView intro_screen_2_text1 = view.findViewById(R.id.intro_screen_2_text1);
                    TextView intro_screen_2_text2 = view.findViewById(R.id.intro_screen_2_text2);

                    break;
                case 2:
                    TextView intro_screen_3_text1 = view.findViewById(R.id.intro_screen_3_text1);
                    TextView intro_screen_3_text2 = view.findViewById(R.id.intro_screen_3_text2);
                    break;
            }

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the View returned by instantiateItem, so the cast holds and this
            // removal undoes that addView.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
