package com.nordania.carrepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean.DataBean.MessageDatasBean;

import java.util.List;

/**
 * One row per message: its title, text and time.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    private List<MessageDatasBean> messages;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context, List<MessageDatasBean> messages) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MessageViewHolder(inflater.inflate(R.layout.item_message_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int i) {
        MessageDatasBean message = messages.get(i);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(message.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;
        final TextView timeView;

        MessageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_message_title);
            contentView = itemView.findViewById(R.id.tv_message_content);
            timeView = itemView.findViewById(R.id.tv_message_time);
        }
    }
}
