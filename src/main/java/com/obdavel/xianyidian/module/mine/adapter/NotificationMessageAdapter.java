/*
 * Lists notice messages with time, title and content, and opens the notice detail screen for a
 * message when its row is tapped. Messages are supplied through addMessages, and each row is bound
 * again in bindItem on every getView call.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ViewFinder;
import com.obdavel.xianyidian.model.params.NoticeMessagesModel;
import com.obdavel.xianyidian.module.mine.message.NotificationDetailActivity;

import java.util.List;

public class NotificationMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * After the first addMessages this is the caller's own list, so later calls append into that
     * same list.
     */
    private List<NoticeMessagesModel.NoticeMsg> messages;

    public NotificationMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row starts without the parent's layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_message, null);
        }
        bindItem(convertView, position);
        return convertView;
    }

    private void bindItem(View contentView, final int position) {
        // Final so the click listener opens the message this row was bound to.
        final NoticeMessagesModel.NoticeMsg model = messages.get(position);

        TextView timeText = ViewFinder.find(contentView, R.id.message_time);
        // create_time holds seconds as text; it is parsed and multiplied by 1000 to get
        // milliseconds, so "1" becomes 1000. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        timeText.setText(TimeUtils.formatMessageTime(Long.parseLong(model.create_time) * 1000));

        TextView titleText = ViewFinder.find(contentView, R.id.message_title);
        titleText.setText(model.title);

        TextView messageText = ViewFinder.find(contentView, R.id.message_content);
        messageText.setText(model.info);

        // A new listener is set on every bind, replacing the one from the row's previous message.
        ViewFinder.find(contentView, R.id.message_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // or this throws ClassCastException.
                ActivityLauncher.start((Activity) context, new Intent(context, NotificationDetailActivity.class)
                        .putExtra("msg_id", model.msg_id));
            }
        });
    }

    /**
     * The first call adopts the given list itself instead of copying it; later calls append to it,
     * then the list redraws.
     */
    public void addMessages(List<NoticeMessagesModel.NoticeMsg> messages) {
        if (this.messages != null) {
            this.messages.addAll(messages);
        } else {
            this.messages = messages;
        }
        notifyDataSetChanged();
    }
}
