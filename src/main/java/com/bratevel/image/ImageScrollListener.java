/*
 * Pauses image loading while a RecyclerView settles after a fling and resumes it when the list is
 * idle or being dragged, based on the new scroll state.
 */
package com.bratevel.image;

import android.support.v7.widget.RecyclerView;

public class ImageScrollListener extends RecyclerView.OnScrollListener{

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		switch (newState) {
		//可见 | 拖拽中
		case RecyclerView.SCROLL_STATE_DRAGGING:
		case RecyclerView.SCROLL_STATE_IDLE:
			ImageLoader.resumeRequests2(recyclerView.getContext());
			break;
		//滑动
		case RecyclerView.SCROLL_STATE_SETTLING:
		default:
			ImageLoader.pauseRequests2(recyclerView.getContext());
			break;
		}
	}
	
}
