/*
 * Stand-in for SlidingTabLayout from Android's sample code, which no registry serves. It hands on
 * to the design library's TabLayout, which shows a tab per page titled by the adapter, selects the
 * page on a tap and follows the pager.
 */
package com.example.android.common.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
