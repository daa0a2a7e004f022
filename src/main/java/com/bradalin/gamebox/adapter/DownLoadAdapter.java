/*
 * Shows a single fixed row whose title and icon URL are given at construction, with no data list
 * behind it. getItemCount always returns one, so onBindViewHolder runs only for position 0 and
 * ignores the position. Binding fills the title and loads the icon through Glide with default
 * options. The holder also looks up game-type, platform and download views, which binding leaves
 * as the layout defines them, and the two listener setters only store their listeners.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradalin.gamebox.R;

public class DownLoadAdapter extends RecyclerView.Adapter<DownLoadAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Set once in the constructor; showing a different title or icon needs a new adapter.
     */
    private final String title;
    private  String url;
    private final String icon;
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public DownLoadAdapter(Context context,String title,String icon) {
        this.context = context;
        this.title=title;
        this.icon=icon;
    }



    @NonNull
    @Override
    public DownLoadAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_down_laod, parent, false);
        DownLoadAdapter.MyViewHolder holder = new DownLoadAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DownLoadAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(title);
        // No rounded-corner transform or cache settings are applied here, unlike the list
        // adapters, so Glide's defaults apply.
        Glide.with(context).load(icon).into(holder.ivImage);

    }

    @Override
    public int getItemCount() {
        // A constant single row, whatever the constructor received, including a null title or
        // icon.
        return  1;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvGametype;
        public TextView tvPlatform;
        public ImageView ivImage;
        public TextView tvDownLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            tvGametype = itemView.findViewById(R.id.tv_gametype);
            tvPlatform = itemView.findViewById(R.id.tv_platform);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvDownLoad = itemView.findViewById(R.id.tv_download);
        }
    }

    //外部点击事件
    public interface ItemClickListener {
        void onItemClick(int position, int aid);
    }

    public void setOnItemClickListener(DownLoadAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface TouchClickListener {
        void onTouchClick(int position, String url,String name);
    }

    public void setOnTouchClickListener(DownLoadAdapter.TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
