package com.bradalin.gamebox.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Header pager of the square page, declared in its layout.
 */
public class FindHeadViewPager extends ViewPager {

    public FindHeadViewPager(Context context) {
        super(context);
    }

    public FindHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
