/*
 * Fills message rows using the list base from com.raldavan.adapter2, not the BaseListAdapter in
 * this package. Each MessageModel supplies the title, content and date text, and its status picks
 * the title color.
 */
package com.raldavan.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter2.BaseListAdapter;
import com.raldavan.adapter2.ViewHolder;
import com.raldavan.db.model.MessageModel;

import java.util.Collection;

public class MessageAdapter extends BaseListAdapter<MessageModel> {
    public MessageAdapter(RecyclerView recyclerView, Collection<MessageModel> coll) {
        super(recyclerView.getContext(), coll, R.layout.item_message);
    }

    @Override
    public void convert(ViewHolder holder, MessageModel message, int position) {
        TextView titleView = (TextView) holder.getView(R.id.tv_message_title);
        titleView.setText(message.getTitle());
        // Status 1 shows the title in gray, and any other value shows it in black. Both branches
        // set the color, so a reused row always gets its own message's tint.
        if (message.getStatus() == 1) {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_gray));
        } else {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.black));
        }
        holder.setText(R.id.tv_message_content, message.getContext());
        holder.setText(R.id.tv_message_date, message.getDatetime());
    }

}
