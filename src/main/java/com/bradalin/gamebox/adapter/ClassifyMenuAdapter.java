/*
 * Renders a vertical menu of sub-category names in which at most one row, the one whose index
 * equals mSelect, is drawn as selected. setData supplies the list, and onBindViewHolder styles
 * each row by comparing its position with mSelect. changeSelected moves the highlight and redraws.
 * A tap reports the row position and its catalog ID to the item listener. The click handler itself
 * never changes mSelect, so the highlight moves only when changeSelected is called.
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
import com.bradalin.gamebox.bean.ClassifyMenuBean;

import java.util.List;

public class ClassifyMenuAdapter extends RecyclerView.Adapter<ClassifyMenuAdapter.MyViewHolder> {
    private final Context context;
    private List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> data;
    private ClassifyMenuAdapter.ItemClickListener mItemClickListener;
    private ClassifyMenuAdapter.TouchClickListener mTouchClickListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected after the
     * first setData. An index past the end of the list leaves no row highlighted.
     */
    private int mSelect = 0;

    public ClassifyMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ClassifyMenuAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        ClassifyMenuAdapter.MyViewHolder holder = new ClassifyMenuAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyMenuAdapter.MyViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getCatalogName());
        // A handler is attached only if a listener exists at bind time.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the catalog ID rather than the displayed name, together with the
                    // position.
                    mItemClickListener.onItemClick(position, data.get(position).getCatalogID());
                }
            });
        }

        // Both branches set the enabled state, text colour and background, so a recycled holder
        // never carries over the look of its previous row.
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
        return data != null ? data.size() : 0;
    }

    /**
     * Returns without redrawing when the given position is already selected. Otherwise it stores
     * the position and rebinds all rows, so the old row loses its highlight and the new one gains
     * it; any int is accepted as-is.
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
        void onItemClick(int position, String id);
    }

    public void setOnItemClickListener(ClassifyMenuAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface TouchClickListener {
        void onTouchClick(int position, String url);
    }

    public void setOnTouchClickListener(ClassifyMenuAdapter.TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
