/*
 * Shows saved search-history strings in a list and reports taps back through listeners held by the
 * base adapter. bindData puts the string for the position into the record text, sends a delete tap
 * to the row-click listener with only the index, and sends a tap on the whole row to the
 * item-click listener with the index and the string. A listener that is not set is skipped.
 */
package com.bradalin.gamebox.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bradalin.gamebox.R;

import java.util.List;

public class HistoryRecordAdapter extends HistoryBaseRecycleAdapter<String> {
    public HistoryRecordAdapter(List<String> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected void bindData(BaseViewHolder viewHolder, final int position) {
        TextView searchTv  = (TextView) viewHolder.getView(R.id.tv_record);
        View deleteTv  = viewHolder.getView(R.id.tv_delete);
        searchTv.setText(datas.get(position));
        // The listener captures the position from this bind, so the index it reports is the one
        // the row had when it was last bound.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRvItemOnclickListener!=null){
                    mRvItemOnclickListener.RvItemOnclick(position);
                }
            }
        });
        // A tap on the row container passes the text as well, so the receiver can act on the
        // search term without a lookup of its own.
        viewHolder.getView(R.id.rl_search_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null){
                    mItemClickListener.onItemClick(position,datas.get(position));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_item;
    }
}
