/*
 * Shows full-screen guide images in a ViewPager, with one ImageView per drawable in GUIDE_PAGES
 * built on demand by an inline PagerAdapter. Only the last page reacts to a tap. That tap calls
 * enterApp, which writes false under a key tied to the version code, starts the main screen, and
 * finishes this activity so Back does not return to the guide.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.psv.mobile.phone.R;

/**
 * First-run guide shown by WelcomeAct: a few pictures to swipe through; tapping the last one
 * marks the guide as seen for this version and opens the main screen.
 */
public class GuideActivity extends Activity {

    /**
     * The array order is the swipe order. The last entry is the one that gets the tap listener, so
     * appending a page moves the exit to the new last image.
     */
    private static final int[] GUIDE_PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbScreenUtil.setFullScreen(this);
        AbScreenUtil.setFeatureNoTitle(this);
        setContentView(R.layout.act_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its ImageView itself, because instantiateItem returns the
                // same view it adds to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_PAGES[position]);
                // With three pages, only position 2 gets a listener, and positions 0 and 1 can
                // only be swiped.
                if (position == GUIDE_PAGES.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterApp();
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager destroys and recreates pages as the user swipes. This removal must
                // mirror the addView in instantiateItem, or stale views pile up in the container.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Same key WelcomeAct reads to decide whether this is the first start of this version.
     */
    void enterApp() {
        // The key is "Welcome" plus the version code, so version 12 writes "Welcome12" and a later
        // version code starts with no stored flag.
        SharedXmlUtil.getInstance(this).write("Welcome" + AbSysUtil.getVersionCode(this), false);
        startActivity(new Intent(this, AbInnerUtil.parse(MainAct.class)));
        // Removes the guide from the back stack, so Back from the main screen does not show it
        // again.
        finish();
    }
}
