/*
 * Finds a SwipeRefreshColorLayout inside a view and forwards its pull-to-refresh gesture to
 * RefreshListener.onRefresh2. init must run first, because every other method calls the layout
 * directly and it is null until then. The other methods pass refresh state, enablement, indicator
 * offset and visibility straight to the layout.
 */
package com.android.zenvoria.refresh;

import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.zenvoria.view.SwipeRefreshColorLayout;

public class SwipeRefreshController {

    public static final int DEFAULT_DELAY = 1000;

    private SwipeRefreshColorLayout refreshLayout;
    private RefreshListener listener;

    public SwipeRefreshController(RefreshListener listener) {
        this.listener = listener;
    }

    public void init(View view, @IdRes int resId) {
        bindRefreshListener(view, resId);
    }

    private void bindRefreshListener(View view, @IdRes int resId) {
        // The layout is looked up only once; calling init again with another view reuses the first
        // layout and just replaces its refresh listener.
        if (refreshLayout == null) {
            this.refreshLayout = (SwipeRefreshColorLayout) view.findViewById(resId);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh2();
            }
        });
    }

    public void setRefreshing(boolean refresh) {
        if (!refresh) {
            refreshLayout.stopRefresh();
        } else {
            refreshLayout.startRefresh();
        }
    }

    public void setColorListener(SwipeRefreshColorLayout.RefreshCallback callback) {
        refreshLayout.refreshDelayed(callback);
    }

    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public boolean isRefreshing() {
    	return refreshLayout.isRefreshing();
    }
    
    public void setProgressViewOffset(boolean scale, int start, int end) {
        refreshLayout.setProgressViewOffset(scale, start, end);
    }

    public void setVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden layout takes no space.
        refreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public interface RefreshListener {
        void onRefresh2();
    }

}
