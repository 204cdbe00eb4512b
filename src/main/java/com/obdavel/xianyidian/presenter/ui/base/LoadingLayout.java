/*
 * Shows a centred message with an optional button in place of a container's content, by hiding the
 * container's other children and showing one extra child built for this purpose. One instance is
 * kept per container in a view tag, so every caller asking for the same container shares a single
 * state. Each show call saves every content child's own visibility in a tag before hiding it.
 * showContent and hide put those saved values back, so a child the caller had already hidden stays
 * hidden.
 */
package com.obdavel.xianyidian.presenter.ui.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.R;

/**
 * The loading and error state of a container: while a state shows, it stands in place of the
 * container's other children, which come back with {@link #showContent()}.
 */
public class LoadingLayout {

    private final ViewGroup container;
    private final LinearLayout stateView;
    private final TextView message;
    private final Button action;

    /**
     * Adds the state view as the container's last child, filling the container and gone at first,
     * so it can take the content's place once shown.
     */
    private LoadingLayout(ViewGroup container) {
        this.container = container;
        stateView = new LinearLayout(container.getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        message = new TextView(container.getContext());
        action = new Button(container.getContext());
        stateView.addView(message);
        stateView.addView(action);
        stateView.setVisibility(View.GONE);
        container.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The state of the container, made on first use. */
    public static LoadingLayout of(ViewGroup container) {
        // The instance lives in the container's tag, so later calls return it and never add a
        // second state view.
        Object tag = container.getTag(R.id.loading_layout);
        if (tag instanceof LoadingLayout) {
            return (LoadingLayout) tag;
        }
        LoadingLayout l = new LoadingLayout(container);
        container.setTag(R.id.loading_layout, l);
        return l;
    }

    public void showLoading(String msg) {
        show(msg, null, null);
    }

    public void showError(String msg, String actionText, View.OnClickListener onAction) {
        show(msg, actionText, onAction);
    }

    public void showContent() {
        stateView.setVisibility(View.GONE);
        setContentVisible(true);
    }

    public void hide() {
        showContent();
    }

    private void show(String msg, String actionText, View.OnClickListener onAction) {
        setContentVisible(false);
        message.setText(msg);
        action.setText(actionText);
        action.setOnClickListener(onAction);
        // A null action text hides the button; showLoading always passes null, so a loading state
        // never shows a button.
        action.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
    }

    private void setContentVisible(boolean visible) {
        // A child's visibility is saved only when none is saved yet, so a loading state followed
        // by an error keeps the first value instead of saving GONE. For example, an INVISIBLE
        // child is saved as INVISIBLE, set GONE, and restored to INVISIBLE with its tag cleared. A
        // child added while a state shows stays visible until the next show call.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == stateView) continue;
            if (visible) {
                Object was = child.getTag(R.id.loading_layout_was_visible);
                if (was instanceof Integer) {
                    child.setVisibility((Integer) was);
                    child.setTag(R.id.loading_layout_was_visible, null);
                }
            } else if (child.getTag(R.id.loading_layout_was_visible) == null) {
                child.setTag(R.id.loading_layout_was_visible, child.getVisibility());
                child.setVisibility(View.GONE);
            }
        }
    }
}
