/*
 * Lets the user pick up to a set number of device pictures, shown in a grid and grouped by parent
 * folder. initProperty starts LoadPicGallery, which queries MediaStore in the background and
 * builds an "all pictures" group followed by one group per folder. The groups go to the folder
 * popup and the grid adapter. Selection is kept in two structures that change together on every
 * tap: selectMap, keyed by image id for lookups, and selectItemBeans, which keeps tap order.
 * handlerOk turns that ordered list into SendDataBeans for gotoNext. setData uses picPw and
 * adapter, which initView creates.
 */
package com.bratevel.media.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.image.ImageLoader;
import com.bratevel.media.bean.ImageDataBean;
import com.bratevel.media.bean.ImageDataSubBean;
import com.bratevel.media.bean.SendDataBean;
import com.bratevel.media.ifc.IGalleryPicListener;
import com.bratevel.media.pw.PicFolderPwController;
import com.bratevel.media_library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryPicFragment extends BaseFragment {

	private GridView gridview;

	/**
	 * 顶部选择文件夹
	 */
	private View topV;

	private TextView titleTv, cancelTv, okTv, showNumTv;

	private MyGridviewAdapter adapter;

	/**
	 * Upper bound checked only when an item is added, and shown as the denominator of the counter;
	 * the default is 6.
	 */
	private int select_max_size = 6;

	/**
	 * 选中的实体
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Long, ImageDataSubBean> selectMap = new HashMap<Long, ImageDataSubBean>();
	/**
	 * 为了排序 list Item
	 */
	private List<ImageDataSubBean> selectItemBeans = new ArrayList<ImageDataSubBean>();

	/**
	 * 顶部颜色
	 */
	private int titleColor = 0xffff6600;
	/**
	 * 顶部文字颜色
	 */
	private int titleTextColor = Color.WHITE;

	public GalleryPicFragment() {

	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_gallery_picture, container,
				false);
	}

	/**
	 * 设置可选择图片最大数
	 * 
	 * @param maxSize
	 */
	public void setMaxSize(int maxSize) {
		// Lowering this below the current selection count removes nothing; it only blocks further
		// additions.
		select_max_size = maxSize;
	}

	public void setTitleBarColor(int color) {
		titleColor = color;
	}

	public void setTitleTextColor(int color) {
		titleTextColor = color;
	}

	@Override
	public void initView(View view) {
		this.topV = view.findViewById(R.id.top_bar);
		this.cancelTv = (TextView) view.findViewById(R.id.fg_gallery_cancel_tv);
		this.showNumTv = (TextView) view
				.findViewById(R.id.fg_gallery_shownum_tv);
		this.okTv = (TextView) view.findViewById(R.id.fg_gallery_ok_tv);
		this.gridview = (GridView) view.findViewById(R.id.fg_gallery_gridview);
		this.titleTv = (TextView) view.findViewById(R.id.fg_gallery_title_tv);

		topV.setBackgroundColor(titleColor);

		if (titleTextColor != -1) {
			titleTv.setTextColor(titleTextColor);
		}

		topV.setOnClickListener(clickListener);
		cancelTv.setOnClickListener(clickListener);
		okTv.setOnClickListener(clickListener);
		adapter = new MyGridviewAdapter();
		gridview.setAdapter(adapter);
		// With nothing selected and the default limit, the counter reads "0/6".
		handlerShowNum(selectMap.size(), select_max_size);
		handlerTitleViewDrawable(true);
		// Runs after the adapter is created because the popup callbacks write into the adapter.
		initPwController();
	}

	private PicFolderPwController picPw;

	/**
	 * 初始化弹框。。
	 */
	public void initPwController() {
		// showFolder swaps the grid to the chosen group, passes firstIndex on as the adapter flag
		// (0 adds the camera tile), and sets the title and arrow back to the closed state.
		picPw = new PicFolderPwController(act,
				new PicFolderPwController.IPicFolderPwController() {
					@Override
					public void showFolder(ImageDataBean msgBean, int firstIndex) {
						adapter.setData(msgBean.itembeans, firstIndex);
						handlerTitle(msgBean.msg);
						handlerTitleViewDrawable(true);
					}

					@Override
					public void hidePw() {
						handlerTitleViewDrawable(true);
					}
				});
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == R.id.fg_gallery_cancel_tv) {
				canBack();
			} else if (vid == R.id.fg_gallery_ok_tv) {
				handlerOk();
			} else if (vid == R.id.top_bar) {
				// Opening the popup flips the arrow up; hidePw and showFolder flip it back down.
				showPw();
				handlerTitleViewDrawable(false);
			}
		}
	};

	@Override
	public void initProperty() {
		// The background query shows a progress dialog and hands its result to setData on the main
		// thread.
		new LoadPicGallery(act).execute();
	}

	/**
	 * 加载到的数据
	 * 
	 * @param list
	 */
	private void setData(List<ImageDataBean> list) {
		// The list is null when the query fails or returns no rows, leaving the grid and popup
		// empty. Otherwise index 0 is always the "all pictures" group, shown first with a camera
		// tile in front.
		if (list != null) {
			picPw.setData(list);
			adapter.setData(list.get(0).itembeans, 0);
		}
	}

	/**
	 * 标题
	 * 
	 * @param title
	 */
	public void handlerTitle(String title) {
		titleTv.setText(title);
	}

	/**
	 * 显示数据个数
	 * 
	 * @param current
	 * @param total
	 */
	public void handlerShowNum(int current, int total) {
		// For example, 2 picked with a limit of 6 shows "2/6".
		showNumTv.setText(current + "/" + total);
	}

	/**
	 * 所有相册的按钮。。
	 * 
	 * @param b
	 */
	public void handlerTitleViewDrawable(boolean b) {
		// true shows the down arrow for a closed popup, false the up arrow for an open one.
		if (b) {
			titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawable(R.drawable.arrow_down_grey), null);
		} else {
			titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getDrawable(R.drawable.arrow_up_grey), null);
		}
	}

	private Drawable getDrawable(int drawableId) {
		return getResources().getDrawable(drawableId);
	}

	public void showPw() {
		picPw.showPw(topV);
	}

	public void handlerOk() {
		Log.e("msg", "selectMap..." + selectMap.size());
		List<SendDataBean> list = new ArrayList<SendDataBean>();
		// Iterates selectItemBeans rather than selectMap so the output keeps tap order. Each entry
		// gets type 1. An empty selection still calls gotoNext with an empty list.
		if (!selectItemBeans.isEmpty()) {
			for (ImageDataSubBean v : selectItemBeans) {
				SendDataBean bean = new SendDataBean();
				bean.picPath = v.filePath;
				bean.type = 1;
				list.add(bean);
			}
		}

		gotoNext(list);
	}

	/**
	 * 相机
	 */
	private void openTakePhoto() {
		// The cast throws ClassCastException if the set listener does not implement
		// IGalleryPicListener.
		if (mICommonOperaListener != null) {
			((IGalleryPicListener) mICommonOperaListener).openTakePhoto();
		}
	}

	/**
	 * Grid adapter over the current group's images. The shared selectMap decides which cells show
	 * the selected overlay, and taps update both selection structures.
	 */
	class MyGridviewAdapter extends BaseAdapter {

		/**
		 * item 集合
		 */
		private List<ImageDataSubBean> itembeans = new ArrayList<ImageDataSubBean>();

		/**
		 * Copy of firstIndex from setData; 0 means position 0 holds the camera placeholder.
		 */
		private int flag = 0;

		public void setData(List<ImageDataSubBean> list, int firstIndexisCamera) {
			this.itembeans.clear();
			flag = firstIndexisCamera;
			// The placeholder has id -1 and no path, and getView checks for it alongside flag.
			if (firstIndexisCamera == 0) {
				itembeans.add(getDefaultBean());
			}
			if (list != null) {
				itembeans.addAll(list);
			}
			notifyDataSetChanged();
		}

		private ImageDataSubBean getDefaultBean() {
			ImageDataSubBean bean = new ImageDataSubBean();
			bean.id = -1;
			return bean;
		}

		public MyGridviewAdapter() {
		}

		@Override
		public int getCount() {
			return itembeans == null ? 0 : itembeans.size();
		}

		@Override
		public ImageDataSubBean getItem(int position) {
			return itembeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, not the image id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final HodlerView hodler;
			if (convertView == null) {
				convertView = act.getLayoutInflater().inflate(
						R.layout.list_item_grid_image, null);
				hodler = new HodlerView();
				hodler.view = (ImageView) convertView
						.findViewById(R.id.item_grid_image_iv);
				hodler.bgview = (ImageView) convertView
						.findViewById(R.id.item_grid_image_bg);
				hodler.okview = (ImageView) convertView
						.findViewById(R.id.item_grid_image_ok);
				convertView.setTag(hodler);
			} else {
				hodler = (HodlerView) convertView.getTag();
				// A recycled cell may still show the previous item's overlay, so it is hidden here
				// and shown again below only if this item is selected.
				hodler.bgview.setVisibility(View.GONE);
				hodler.okview.setVisibility(View.GONE);
			}
			final ImageDataSubBean idbean = getItem(position);
			// All three must hold for the camera icon; every other cell loads its file with a
			// placeholder drawable.
			if (position == 0 && flag == 0 && idbean.id == -1) {
				hodler.view.setImageResource(R.drawable.icon_take_phote);
			} else {
				ImageLoader.loadFileWithPlaceholder(hodler.view,
						idbean.filePath, R.drawable.icon_culture_presentpic);
			}
			// 显示选中的按钮
			if (selectMap.get(idbean.id) != null) {
				// Alpha 100 out of 255 dims the image behind the tick.
				hodler.bgview.setVisibility(View.VISIBLE);
				hodler.okview.setVisibility(View.VISIBLE);
				hodler.bgview.getBackground().setAlpha(100);
			}
			// A new listener is attached on each bind, capturing this position, bean and holder.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera check here uses only flag and position, not the id.
					if (flag == 0 && position == 0) {
						openTakePhoto();
					} else {
						// A tap toggles the item: when already selected, it is removed from both
						// the map and the ordered list.
						if (selectMap.get(idbean.id) != null) {
							hodler.bgview.setVisibility(View.GONE);
							hodler.okview.setVisibility(View.GONE);
							selectMap.remove(idbean.id);
							handlerRemoveItem(idbean);
						} else {
							// At the limit the tap changes nothing. With a limit of 6, the seventh
							// pick only shows the toast.
							if (selectMap.size() < select_max_size) {
								hodler.bgview.setVisibility(View.VISIBLE);
								hodler.okview.setVisibility(View.VISIBLE);
								hodler.bgview.getBackground().setAlpha(100);
								selectMap.put(idbean.id, idbean);
								selectItemBeans.add(idbean);
							} else {
								showToast("不可以超过" + select_max_size + "张");
							}
						}
						// The counter refreshes after every non-camera tap, including rejected
						// ones.
						handlerShowNum(selectMap.size(), select_max_size);
					}
				}
			});
			return convertView;
		}
	}

	private void handlerRemoveItem(ImageDataSubBean itembean) {
		// Finds the first entry with the same id. This relies on the item being present; with no
		// match, index would equal size and remove(int) would throw.
		int index = 0;
		for (ImageDataSubBean v : selectItemBeans) {
			if (v.id == itembean.id) {
				break;
			}
			index++;
		}
		// Removes by index, so it deletes the matched entry by id, not by object identity.
		selectItemBeans.remove(index);
		Log.e("any", "-->" + selectItemBeans.size());
	}

	/**
	 * Per-cell view holder stored as the convertView tag: the image, the dim background and the
	 * tick.
	 */
	class HodlerView {
		ImageView view;
		ImageView bgview;
		ImageView okview;
	}

	private void showToast(String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 获取
	 */
	class LoadPicGallery extends AsyncTask<Void, Void, List<ImageDataBean>> {
		/**
		 * Context used only to build the progress dialog.
		 */
		Context context;
		ProgressDialog mProgressDialog;

		public LoadPicGallery(Context context2) {
			context = context2;
		}

		@Override
		protected List<ImageDataBean> doInBackground(Void... params) {
			// Stays null when the cursor is null or empty, or when any exception occurs.
			List<ImageDataBean> imagelist = null;
			try {
				// 查询所有图片
				Cursor cursor = act.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
						null, null, MediaStore.Images.Media.DATE_MODIFIED
								+ " DESC");
				// Rows come newest first by modification date. Because the projection is null,
				// columns 0 and 1 are read by position as id and path.
				if (cursor != null && cursor.getCount() != 0) {
					imagelist = new ArrayList<ImageDataBean>();
					Map<String, ImageDataBean> linkmap = new HashMap<String, ImageDataBean>();
					List<ImageDataSubBean> alllist = new ArrayList<ImageDataSubBean>();
					while (cursor.moveToNext()) {
						ImageDataSubBean imageConfig = new ImageDataSubBean();
						imageConfig.id = cursor.getLong(0);
						imageConfig.filePath = cursor.getString(1);
						// endsWith is case-sensitive, so only lowercase ".gif" files are skipped.
						if (imageConfig.filePath.endsWith(".gif")) {
							continue;
						}
						// The group key is only the parent directory's name, e.g.
						// "/sdcard/DCIM/a.jpg" gives "DCIM".
						File pconfig = new File(imageConfig.filePath)
								.getParentFile();
						String key = pconfig.getName();
						// The first image of a folder creates its group and sets msg, which
						// becomes the title. Later images are appended.
						if (linkmap.containsKey(key)) {
							linkmap.get(key).itembeans.add(imageConfig);
						} else {
							ImageDataBean msgbean = new ImageDataBean();
							msgbean.itembeans.add(imageConfig);
							linkmap.put(key, msgbean);
							msgbean.msg = key;
						}
						// The same bean object also goes into the all list, so a selection by id
						// matches in both views.
						alllist.add(imageConfig);
					}
					// 关闭游标
					if (!cursor.isClosed()) {
						cursor.close();
					}
					// Added before the folder groups so it sits at index 0, which setData shows
					// first.
					ImageDataBean msgbean = new ImageDataBean();
					msgbean.itembeans = alllist;
					msgbean.msg = "全部图片";
					imagelist.add(msgbean);
					// HashMap key order is unspecified, so folder groups follow the all group in
					// no set order.
					Set<String> set = linkmap.keySet();
					ImageDataBean v;
					Iterator<String> it = set.iterator();
					while (it.hasNext()) {
						v = linkmap.get(it.next());
						imagelist.add(v);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure discards partial results and yields null.
				imagelist = null;
			}
			return imagelist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(context);
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(List<ImageDataBean> result) {
			super.onPostExecute(result);
			// Dismiss errors are swallowed so setData still runs with the result.
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			} finally {
				mProgressDialog = null;
			}
			setData(result);
		}
	}
}
