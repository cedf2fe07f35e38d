/*
 * Fixes the order in which a media fragment builds itself. onCreateView stores the activity, gets
 * the root view from the subclass, then runs initView and initProperty on it. canBack and gotoNext
 * pass on to the listener the host set, and do nothing when none is set.
 */
package com.bratevel.media.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.media.ifc.ICommonOperaListener;

/**
 * Base of the media fragments: builds the view with getView, then initView and initProperty,
 * and passes back and next to the host's listener.
 */
public abstract class BaseFragment extends Fragment {

	protected Activity act;

	protected ICommonOperaListener mICommonOperaListener;

	public abstract View getView(LayoutInflater inflater, ViewGroup container);

	public abstract void initView(View view);

	public abstract void initProperty();

	public void setICommonOperaListener(ICommonOperaListener listener) {
		mICommonOperaListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// act is set here, before the subclass hooks run, so initView and initProperty can use it;
		// before onCreateView it is null.
		act = getActivity();
		View view = getView(inflater, container);
		initView(view);
		// initProperty runs after initView, so it can use the views that initView found.
		initProperty();
		return view;
	}

	public void canBack() {
		if (mICommonOperaListener != null) {
			mICommonOperaListener.canBack();
		}
	}

	public void gotoNext(Object list) {
		if (mICommonOperaListener != null) {
			mICommonOperaListener.gotoNext(list);
		}
	}
}
