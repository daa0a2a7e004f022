/*
 * A FrameLayout that stacks a loading view, an error view, an empty view and an optional success
 * view. show makes at most one child visible at a time. A tap on the error view returns to loading
 * and calls the reload listener, and the caller then picks the next view.
 */
package com.bradalin.gamebox.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four views: loading, error (a tap reloads), empty, or the bound success view.
 */
public class StateLayout extends FrameLayout {
    private final View loadingView;
    private final View errorView;
    private final View emptyView;
    /**
     * Stays null until bindSuccessView is called. Before then, showSuccessView hides every child.
     */
    private View successView;
    private OnReloadListener mListener;

    public StateLayout(Context context) {
        super(context);
        // Fills its parent, so a list in the success view scrolls inside it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        loading.addView(createText(context, "加载中..."));
        loadingView = loading;

        errorView = createText(context, "加载失败，点击重试");
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the listener runs. With no listener set, the layout
                // stays on loading.
                showLoadingView();
                if (mListener != null) {
                    mListener.onReload();
                }
            }
        });

        emptyView = createText(context, "暂无数据");

        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Passing null hides all three built-in views until a caller chooses one.
        show(null);
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void bindSuccessView(View view) {
        successView = view;
        // Added as the fourth child and hidden at once, so it does not cover the current state
        // view.
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        successView.setVisibility(GONE);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showSuccessView() {
        show(successView);
    }

    /**
     * Compares children by identity. A view that is not a child, or null, leaves every child
     * hidden.
     */
    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    public interface OnReloadListener {
        void onReload();
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.mListener = listener;
    }
}
