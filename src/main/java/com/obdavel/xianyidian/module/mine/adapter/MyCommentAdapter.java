/*
 * Shows the user's comments page by page, with the commenter's avatar, the pile name, the text,
 * the score and the time. Each call to setData adds a page below the rows already shown.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.model.params.StationDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's comments, one row each: the station's pile, the text, the score and the time.
 */
public class MyCommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<StationDetailModel.CommentInfo> comments = new ArrayList<>();

    public MyCommentAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page. */
    public void setData(List<StationDetailModel.CommentInfo> page) {
        // Rows are only added here, so an earlier page stays when the next one comes.
        comments.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the list rather
            // than from the XML.
            convertView = View.inflate(context, R.layout.item_my_comment, null);
        }
        StationDetailModel.CommentInfo comment = comments.get(position);
        ImageView head = convertView.findViewById(R.id.img_head);
        // An empty or null head URL shows the bundled default avatar instead of starting an image
        // load.
        if (TextUtils.isEmpty(comment.head)) {
            head.setImageResource(R.drawable.ic_def_user);
        } else {
            ImageLoader.getInstance().displayImage(comment.head, head, ImageOptions.AVATAR);
        }
        ((TextView) convertView.findViewById(R.id.tv_pile_name)).setText(comment.pile_name);
        ((TextView) convertView.findViewById(R.id.tv_comment)).setText(comment.comment);
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(comment.score + "分");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.public_time);
        return convertView;
    }
}
