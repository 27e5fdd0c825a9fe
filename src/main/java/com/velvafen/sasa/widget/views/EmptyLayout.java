/*
 * Shows one of several stacked child views at a time, for a network-error state, an empty-data
 * state or a third state. The constructor inflates a net layout and an empty layout into this
 * frame. Once any XML children have been added, onFinishInflate hides every child but the last,
 * finds the description and refresh text views, and routes both refresh clicks to one listener.
 * The show methods choose a child by index, and onClick hands the clicked view id to an optional
 * callback.
 */
package com.velvafen.sasa.widget.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.sasa.R;

public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    private int netLayoutId;
    private int emptyLayoutId;

    private View netView;
    private View emptyView;

    private TextView netErrorDesc;
    private TextView netErrorRefresh;
    private TextView emptyErrorRefresh;
    private TextView emptyErrorDesc;

    /**
     * Receives the id of whichever refresh view was clicked; while it is null, clicks are ignored.
     */
    public OnClickCallback clickCallback;

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unset attributes fall back to the bundled net and empty layouts.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyLayout, 0, 0);
        try {
            netLayoutId = a.getResourceId(R.styleable.EmptyLayout_netLayout, R.layout.layout_view_net);
            emptyLayoutId = a.getResourceId(R.styleable.EmptyLayout_emptyLayout, R.layout.layout_view_empty);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With attachToRoot true, inflate returns this layout itself, so netView and emptyView
            // both hold the root. The inflated content becomes children 0 and 1 when each layout
            // has a single root view.
            netView = inflater.inflate(netLayoutId, this, true);
            emptyView = inflater.inflate(emptyLayoutId, this, true);

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML children are appended behind the two inflated ones. The loop stops one
        // short, so only the last child keeps its visibility: with three children, indices 0 and 1
        // go GONE and 2 stays as it was.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                child.setVisibility(GONE);
            }
        }

        bindViews();
        bindClickListeners();
    }

    /**
     * Searches the whole subtree, so custom net or empty layouts must use these ids;
     * bindClickListeners dereferences the refresh views without a null check.
     */
    private void bindViews() {
        netErrorDesc = (TextView) findViewById(R.id.tv_desc_net_error);
        netErrorRefresh = (TextView) findViewById(R.id.tv_refresh_net_error);
        emptyErrorRefresh = (TextView) findViewById(R.id.tv_refresh_empty_error);
        emptyErrorDesc = (TextView) findViewById(R.id.tv_desc_empty_error);
    }

    private void bindClickListeners() {
        netErrorRefresh.setOnClickListener(this);
        emptyErrorRefresh.setOnClickListener(this);
    }

    /**
     * Ignored until bindViews has run, or when the empty layout has no description view.
     */
    public void setEmptyErrorText(String error) {
        if (emptyErrorDesc != null) {
            emptyErrorDesc.setText(error);
        }
    }

    /**
     * Index 0 is the first inflated child, the net layout; every other child is hidden.
     */
    public void showNetLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows index 1, the empty layout, and only changes children whose visibility is GONE or
     * VISIBLE, so INVISIBLE children are left as they are.
     */
    public void showEmptyLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 1) {
                if (child.getVisibility() == GONE) {
                    child.setVisibility(VISIBLE);
                }
            } else {
                if (child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows index 2, the first child after the two inflated ones; with fewer than three children
     * nothing becomes visible.
     */
    public void showThirdLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 2) {
                if (child.getVisibility() == GONE) {
                    child.setVisibility(VISIBLE);
                }
            } else {
                if (child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (clickCallback != null) {
            clickCallback.onViewClicked(id);
        }
    }

    public interface OnClickCallback {
        void onViewClicked(int viewId);
    }
}
