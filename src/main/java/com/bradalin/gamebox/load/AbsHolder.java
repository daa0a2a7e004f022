/*
 * A RecyclerView holder that caches child views by id in a SparseArray. The first findViewById
 * call for an id searches the item view, and later calls for that id return the stored view.
 */
package com.bradalin.gamebox.load;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 万能viewHolder
 */
public class AbsHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mView;

    public AbsHolder(View itemView) {
        super(itemView);

        mViews = new SparseArray<>();
        mView = itemView;
    }


    public <T extends View> T findViewById(int viewId) {


        View v = mViews.get(viewId);
        // A missing or null entry causes a search. A null result is stored and is searched again
        // on the next call.
        if (v == null) {
            v = mView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return (T) v;
    }
}
