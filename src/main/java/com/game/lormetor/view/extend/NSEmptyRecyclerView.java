/*
 * Shows a separate placeholder view in place of the list while its adapter is missing or holds no
 * items. An observer registered on whichever adapter is current reruns the visibility check on
 * change, insert and remove notifications. The placeholder must therefore be handed in through
 * setEmptyView before data arrives.
 */
package com.game.lormetor.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NSEmptyRecyclerView extends RecyclerView {

    /**
     * Registered in setAdapter. Every callback defers to initEmptyView, so the check runs only on
     * these notifications, not on setEmptyView or setAdapter.
     */
    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            initEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            initEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            initEmptyView();
        }
    };
    private View mEmptyView;

    public NSEmptyRecyclerView(Context context) {super(context);}


    public NSEmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NSEmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initEmptyView() {
        if (mEmptyView != null) {
            // The two views swap: an empty or absent adapter shows the placeholder and hides the
            // list, e.g. 0 items gives placeholder VISIBLE and list GONE.
            mEmptyView.setVisibility(getAdapter() == null || getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
            setVisibility(getAdapter() == null || getAdapter().getItemCount() == 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is read before super replaces it, so the observer can still be removed
        // from it afterwards.
        Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }
}
