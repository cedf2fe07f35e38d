/*
 * Push-opened screen that shows the system message list fragment as its content; the fragment's
 * back action finishes the activity.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.fragment.SystemMsgListFragment;
import com.android.zenvoria.listener.ActionCallback;

// 系统推送列表
public class PushSystemMsgListActivity extends PushBaseActivity {

	private SystemMsgListFragment msgListFragment;
	
	@Override
	public Fragment createContentFragment() {
		
		// The fragment is cached, so repeated calls return the same instance with its back
		// listener already attached.
		if (msgListFragment == null) {
			
			msgListFragment = new SystemMsgListFragment();
			msgListFragment.setBackListener(new ActionCallback() {
				
				@Override
				public void onAction() {
					finish();
				}
			});
		}
		
		return msgListFragment;
	}

	@Override
	public void initViews() {	
	}
	
	@Override
	public void initData() {
	}
}
