/*
 * Feeds a ViewPager with one image page per item of a block list. Each page loads its item's icon
 * and reports the position and item id when the image is tapped. setData swaps the list, and
 * because getItemPosition returns POSITION_NONE, the pager rebuilds every page. instantiateItem
 * inflates a page, adds it to the container and returns the page view itself as the key;
 * isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.bradalin.gamebox.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.GameBlockBean;

import java.util.List;

public class FindHeadPagerAdapter extends PagerAdapter {
    private final FragmentActivity context;
    private List<GameBlockBean.DataBean.ObjBean> list;
    private FindHeadPagerAdapter.TouchClickListener mTouchClickListener;

    public FindHeadPagerAdapter(FragmentActivity activity) {
        this.context = activity;
    }

    public void setData(List<GameBlockBean.DataBean.ObjBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // Null before setData, which yields zero pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // After setData every page is built again, so none keeps the old list's image.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent, so the page is attached only by the addView call below.
        View view = View.inflate(context, R.layout.item, null);
        ImageView view_head = view.findViewById(R.id.view_head);
        Glide.with(context).load(list.get(position).getIcon()).into(view_head);
        // Pages created before the listener is set have no click handler until the pager rebuilds
        // them.
        if (mTouchClickListener != null) {
            view_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTouchClickListener.onTouchClick(position, list.get(position).getId());
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key returned by instantiateItem is the page view itself.
        container.removeView((View) object);
    }

    public interface TouchClickListener {
        void onTouchClick(int position, int id);
    }

    public void setOnTouchClickListener(FindHeadPagerAdapter.TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
