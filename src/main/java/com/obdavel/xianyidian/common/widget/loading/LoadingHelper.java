/*
 * Builds one cover view in the constructor, lays it over the holder's container so that it fills
 * it, and starts it hidden. show and showError reuse the same spinner, text and button, switching
 * which of them are visible, and the error flag decides whether hide may remove the cover. The
 * retry button returns to the loading state with the last loading text, then calls the caller's
 * listener.
 */
package com.obdavel.xianyidian.common.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdavel.xianyidian.sdk.widget.WebViewHolder;

/**
 * Covers a content view with a loading state (spinner and text) or an error state (text and a
 * retry button), and uncovers it when the content has loaded.
 */
public class LoadingHelper {

    private final LinearLayout cover;
    private final ProgressBar progress;
    private final TextView text;
    private final Button action;
    private boolean error;
    private String loadingText;

    public LoadingHelper(WebViewHolder holder) {
        ViewGroup container = holder.getContainer();
        Context context = container.getContext();
        cover = new LinearLayout(context);
        cover.setOrientation(LinearLayout.VERTICAL);
        cover.setGravity(Gravity.CENTER);
        cover.setBackgroundColor(Color.WHITE);
        // A clickable cover takes the touches itself, so they do not reach the content beneath it.
        cover.setClickable(true);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        action = new Button(context);
        cover.addView(progress);
        cover.addView(text);
        cover.addView(action);
        // Added last, so it draws above the container's earlier children.
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover.setVisibility(View.GONE);
    }

    public void show(String msg) {
        // Clearing error lets a later hide remove the cover again.
        error = false;
        loadingText = msg;
        progress.setVisibility(View.VISIBLE);
        action.setVisibility(View.GONE);
        text.setText(msg);
        cover.setVisibility(View.VISIBLE);
    }

    /** Uncovers the content once it has loaded; an error stays until its button is pressed. */
    public void hide() {
        if (!error) {
            cover.setVisibility(View.GONE);
        }
    }

    public void showError(String msg, String actionText, final View.OnClickListener listener) {
        error = true;
        progress.setVisibility(View.GONE);
        text.setText(msg);
        action.setText(actionText);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show resets error before the caller's listener runs, so the retried load's hide
                // can uncover the content. loadingText is the text of the last show call, and null
                // if show was never called.
                show(loadingText);
                listener.onClick(v);
            }
        });
        cover.setVisibility(View.VISIBLE);
    }
}
