/*
 * Shows a full-screen, three-page introduction in a ViewPager and opens
 * DriverAuthenticationActivity when the bottom bar is tapped. onCreate sets the window flags and
 * the layout. It then calls initComponents, which finds the views, defines the page layouts and
 * builds the adapter, and initViewPager, which attaches that adapter, the line indicator and the
 * page listener. The page listener stores the current page in pos and reruns initComponents to
 * pick up that page's title and description, so onPageSelected can fade them in. On the last page
 * the bottom bar fades in too.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.driver_authentication.DriverAuthenticationActivity;
import com.in.inventics.nutrydriver.utils.LinePageIndictor;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page layout resources in display order; the array's length is the adapter's page count.
     */
    private int[] layouts;
    private LinearLayout llBottom;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Current page index, 0 to 2, written by the page listener and read by initComponents to
     * choose which page's text views to look up.
     */
    private int pos = 0;

    private TextView welcome1TvTitle, welcome1TvDes, welcome2TvTitle, welcome2TvDes, welcome3TvTitle, welcome3TvDes;
    private LinePageIndictor linePageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, content is laid out behind the system bars and the layout stays
            // stable as they show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);
        pos = 0;
        initComponents();
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        if (v == llBottom) {
            launchLoginScreen();
        }
    }

    public void initComponents() {
        viewPager = findViewById(R.id.viewpager);
        linePageIndicator = findViewById(R.id.fragment_home_indicator);
        llBottom = findViewById(R.id.llBottom);
        layouts = new int[]{
                R.layout.welcome_one,
                R.layout.welcome_two,
                R.layout.welcome_three};
        llBottom.setOnClickListener(this);
        // findViewById searches the whole activity hierarchy, so a page's title and description
        // are found once the adapter has added that page to the pager.
        if (pos == 0) {
            welcome1TvTitle = findViewById(R.id.activity_welcome_one_tvTitle);
            welcome1TvDes = findViewById(R.id.activity_welcome_one_tvDesc);
            llBottom.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            welcome2TvTitle = findViewById(R.id.activity_welcome_two_tvTitle);
            welcome2TvDes = findViewById(R.id.activity_welcome_two_tvDesc);
            llBottom.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            welcome3TvTitle = findViewById(R.id.activity_welcome_three_tvTitle);
            welcome3TvDes = findViewById(R.id.activity_welcome_three_tvDes);
            llBottom.setVisibility(View.VISIBLE);
        }
        myViewPagerAdapter = new MyViewPagerAdapter();
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires repeatedly during a drag with the index of the leftmost visible page, so pos
            // follows the page being scrolled from and initComponents reruns each time.
            pos = position;
            initComponents();
        }

        @Override
        public void onPageSelected(int position) {
            pos = position;
            initComponents();
            // The fade-in replays whenever a page becomes selected; only the last page also
            // animates the bottom bar.
            if (pos == 0) {
                welcome1TvTitle.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
                welcome1TvDes.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
            } else if (pos == 1) {
                welcome2TvTitle.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
                welcome2TvDes.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
            } else if (pos == 2) {
                welcome3TvTitle.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
                welcome3TvDes.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
                llBottom.startAnimation(AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fadein));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initViewPager(){
        changeStatusBarColor();
        // The status bar colour is set first, then the pager gets its adapter and the indicator
        // and page listener are attached to follow page changes.
        viewPager.setAdapter(myViewPagerAdapter);
        linePageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour only takes effect while the window draws system bar
            // backgrounds, so the flag is added before setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(layouts[position], container, false);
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
            container.removeView((View) object);
        }
    }


    private void launchLoginScreen() {
        Intent loginIntent = new Intent(this, DriverAuthenticationActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back from the login screen does
        // not return here; finish also ends this activity.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }
}
