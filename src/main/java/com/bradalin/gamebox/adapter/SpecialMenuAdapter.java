/*
 * Builds a vertical menu of special-topic names with one row, the one at index mSelect,
 * highlighted. Taps go to the listener with the position and topic id. The adapter never moves the
 * highlight itself: the caller does that through changeSelected, which redraws only when the index
 * changes.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.SpecialBean;

import java.util.List;

/**
 * Side menu of special topics; the row at mSelect is drawn as selected, as in ClassifyMenuAdapter.
 */
public class SpecialMenuAdapter extends RecyclerView.Adapter<SpecialMenuAdapter.MyViewHolder> {
    private final Context context;
    private List<SpecialBean.DataBeanX.DataBean> data;
    private SpecialMenuAdapter.ItemClickListener mItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int mSelect = 0;

    public SpecialMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SpecialBean.DataBeanX.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SpecialMenuAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        return new SpecialMenuAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialMenuAdapter.MyViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getName());
        // Attached only if a listener was already set when the row was bound.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position, data.get(position).getId());
                }
            });
        }
        // The selected row gets an enabled title in #EE7600 on white, and other rows get a
        // disabled title in #333333 on #F0F0F0. Both branches set all three properties, so a
        // recycled holder never keeps its old look.
        if (mSelect == position) {
            holder.tvTitle.setEnabled(true);
            holder.titleLayout.setBackgroundColor(Color.WHITE);
            holder.tvTitle.setTextColor(Color.parseColor("#EE7600"));
        } else {
            holder.tvTitle.setEnabled(false);
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.titleLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }

    @Override
    public int getItemCount() {
        // Shows no rows while data is null.
        return data != null ? data.size() : 0;
    }

    /**
     * Starting from 0, changeSelected(2) sets mSelect to 2 and redraws every row, and a second
     * changeSelected(2) does nothing. Any int is accepted, and an index outside the rows leaves no
     * row highlighted.
     */
    public void changeSelected(int positon) { //刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout titleLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            titleLayout = itemView.findViewById(R.id.title_layout);
        }
    }

    //外部点击事件
    public interface ItemClickListener {
        /**
         * id is the topic's id.
         */
        void onItemClick(int position, String id);
    }

    public void setOnItemClickListener(SpecialMenuAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
