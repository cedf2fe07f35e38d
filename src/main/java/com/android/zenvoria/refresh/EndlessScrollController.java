/*
 * Adds a load-more scroll listener to a RecyclerView and forwards each requested page index to a
 * PagingCallback. attach must run before detach, since the listener only exists after it; detach
 * resets the listener but leaves it registered on the view.
 */
package com.android.zenvoria.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.easydone.swiperefreshendless.EndlessRecyclerOnScrollListener;

/**
 * Description: 上拉加载更多控制器。
 */
public class EndlessScrollController {

    private final PagingCallback callback;

    private EndlessRecyclerOnScrollListener scrollListener;

    public EndlessScrollController(PagingCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化分页监听
     */
    public void attach(RecyclerView view) {
        // The view must use a LinearLayoutManager, or this cast throws.
        LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
        scrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int pageIndex) {
                if (callback != null) {
                    callback.loadPage(pageIndex);
                }
            }
        };
        view.addOnScrollListener(scrollListener);
    }

    public void detach() {
        scrollListener.reset();
    }


    public interface PagingCallback {
        void loadPage(int pageIndex);

        boolean hasMore();
    }

}
