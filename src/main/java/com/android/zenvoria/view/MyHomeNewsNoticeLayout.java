/*
 * A notice view whose dispatchTouchEvent claims every touch stream it receives.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHomeNewsNoticeLayout extends NoticeVerticalView{

	public MyHomeNewsNoticeLayout(Context context) {
		this(context, null);
	}
	
	public MyHomeNewsNoticeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The superclass handles the event first, and only then is a DOWN rewritten to UP on the
		// same object. Returning true keeps the rest of the gesture coming to this view.
		super.dispatchTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ev.setAction(MotionEvent.ACTION_UP);
			break;

		default:
			break;
		}
		return true;
	}
	
}
