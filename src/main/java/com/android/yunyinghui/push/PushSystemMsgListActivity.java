package com.android.yunyinghui.push;

import android.support.v4.app.Fragment;

import com.android.yunyinghui.fragment.SystemMsgListFragment;
import com.android.yunyinghui.listener.OnFinishListener;

// 系统推送列表
public class PushSystemMsgListActivity extends PushBaseActivity {

	private SystemMsgListFragment msgListFragment;
	
	@Override
	public Fragment createFragment() {
		
		if (msgListFragment == null) {
			
			msgListFragment = new SystemMsgListFragment();
			msgListFragment.setOnFinishListener(new OnFinishListener() {
				
				@Override
				public void onFinish() {
					finish();
				}
			});
		}
		
		return msgListFragment;
	}

	@Override
	public void onFragmentShown() {	
	}
	
	@Override
	public void onFragmentHidden() {
	}
}
