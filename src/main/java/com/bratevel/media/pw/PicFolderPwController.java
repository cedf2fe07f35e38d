/*
 * Builds a ListView inside a focusable PopupWindow once, in the constructor, and refills it from
 * setData. folders and the adapter's labels stay in the same order, so a clicked row's position
 * indexes the folder list directly. A click hands the folder up through showFolder and then
 * dismisses the popup; every dismissal, by click or by a touch outside, ends in hidePw.
 */
package com.bratevel.media.pw;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratevel.media.bean.ImageDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹弹框: a drop-down list of the picture folders ("name (count)"). Picking a folder
 * hands it and its index to showFolder (index 0 is the all-pictures group); closing the popup
 * calls hidePw.
 */
public class PicFolderPwController {

	public interface IPicFolderPwController {
		void showFolder(ImageDataBean msgBean, int firstIndex);

		void hidePw();
	}

	/**
	 * Parallel to the adapter's labels: entry i of both stands for the same folder.
	 */
	private final List<ImageDataBean> folders = new ArrayList<ImageDataBean>();
	private final ArrayAdapter<String> adapter;
	private final PopupWindow popupWindow;

	public PicFolderPwController(Activity act, final IPicFolderPwController listener) {
		adapter = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(act);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.showFolder(folders.get(position), position);
				// Dismissing here also calls hidePw through the dismiss listener below.
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.hidePw();
			}
		});
	}

	public void setData(List<ImageDataBean> list) {
		// Both lists are cleared together to keep positions in step; a null list throws at the
		// loop.
		folders.clear();
		adapter.clear();
		for (ImageDataBean bean : list) {
			folders.add(bean);
			// A folder "Camera" with 12 pictures shows as "Camera (12)".
			adapter.add(bean.msg + " (" + bean.itembeans.size() + ")");
		}
	}

	public void showPw(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
