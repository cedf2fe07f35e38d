/*
 * A tag cloud of comment phrases with single selection. setData inflates one tag TextView per
 * string, stores its index in the view tag and preselects the first. tagClickListener then moves
 * the selection: setTagSelected restyles the old and new tags, and the clicked index goes to the
 * OnTagSelectListener. selectedView is the state these steps share.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

public class MovieCommentsFlowLayout extends FlowLayout{

	/**
	 * Drawable and colour pairs are resolved once in init and read by setTagSelected.
	 */
	private int selectedBgRes;
	private int unselectedBgRes;
	private int selectedTextColor;
	private int unselectedTextColor;
	
	private LayoutInflater inflater;
	private OnTagSelectListener listener;
	
	private TextView selectedView;
	
	public interface OnTagSelectListener{
		void onTagSelect(TextView tagView, int position);
	}
	
	/** 
     * Click事件处理 
     */  
	View.OnClickListener tagClickListener = new View.OnClickListener() { 
		
		@Override
		public void onClick(View v) {
			// The previous selection is cleared first, so only one tag looks selected.
			if(selectedView != null) {
				setTagSelected(selectedView, false);
			}
			TextView clickedView = (TextView) v;
			setTagSelected(clickedView, true);
			// The index stored in setData is unboxed from the view tag. Clicking the tag that is
			// already selected fires the listener again.
			int position = (int) clickedView.getTag();
			selectedView = clickedView;
			if(listener != null) {
				listener.onTagSelect(clickedView, position);
			}
		}
	};

	public MovieCommentsFlowLayout(Context context) {
		this(context, null);
	}

	public MovieCommentsFlowLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public MovieCommentsFlowLayout(Context context, AttributeSet attributeSet,
			int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		selectedBgRes = R.drawable.bg_blue_solid_corner_20dp_shape;
		unselectedBgRes = R.drawable.bg_grey_solid_corner_20dp_shape;
		selectedTextColor = ContextCompat.getColor(context, R.color.white);
		unselectedTextColor = ContextCompat.getColor(context, R.color.black);
	}
	
	public void setData(List<String> commentTips) {
		// When CollectionUtils.isNotEmpty rejects the list, the current tags stay as they are.
		if(CollectionUtils.isNotEmpty(commentTips)) {
			removeAllViews();
			int size = commentTips.size();
			for(int i=0; i<size; i++) {
				String text = commentTips.get(i);
				// Inflated with this view as parent but not attached, so the layout's params apply
				// and addView attaches the tag exactly once.
				TextView tagView = (TextView) inflater.inflate(R.layout.layout_blue_tag, this, false);
				tagView.setText(text);
				tagView.setTag(i);
				tagView.setOnClickListener(tagClickListener);
				// The first tag starts out selected without the listener being notified.
				if(i == 0) {
					selectedView = tagView;
					setTagSelected(tagView, true);
				}else {
					setTagSelected(tagView, false);
				}
				addView(tagView);
			}
		}
	}
	
	private void setTagSelected(TextView tagView, boolean selected) {
		if(selected) {
			tagView.setBackgroundResource(selectedBgRes);
			tagView.setTextColor(selectedTextColor);
		}else {
			tagView.setBackgroundResource(unselectedBgRes);
			tagView.setTextColor(unselectedTextColor);
		}
	}
	
	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.listener = listener;
	}

	
	
}
