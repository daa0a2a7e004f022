/*
 * Adapter whose item count is fixed at zero, so its RecyclerView shows no rows. It accepts an
 * item-click listener and a touch-click listener that reports a URL, title and image per position.
 * Each setter replaces the listener set before it.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only user: OneContentFragment.initRcvContent, which nothing calls. It is given no rows, so it
 * shows none; it keeps the listeners that method registers.
 */
public class FistPageAdapter extends RecyclerView.Adapter<FistPageAdapter.MyViewHolder> {
    private final Context context;
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public FistPageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder wraps a bare View with no layout or children.
        return new MyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Stays 0 whatever listeners are set, so RecyclerView never asks for a row to display.
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, int id);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface TouchClickListener {
        void onTouchClick(int position, String url, String title, String image);
    }

    public void setOnTouchClickListener(TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
