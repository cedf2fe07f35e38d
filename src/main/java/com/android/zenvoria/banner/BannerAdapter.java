/*
 * Supplies a looping set of banner pages to a ViewPager from a list of AdInfo items. setItems
 * copies the list and rebuilds a small pool of ImageViews. getCount then reports Integer.MAX_VALUE
 * whenever there are two or more items, so the pager can keep scrolling. instantiateItem maps any
 * pager position onto a pooled view and an item by remainder, loads the image and installs a
 * debounced click handler. Views are never destroyed, only moved between parents when reused.
 */
package com.android.zenvoria.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.AdInfo;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DebouncedClickListener;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private BannerViewAd.OnBannerClickListener onItemClickListener;
    private Context context;
    private List<AdInfo> items;
    private List<ImageView> imageViews;
    /**
     * Value returned by getCount: 1 for zero or one item, Integer.MAX_VALUE for more.
     */
    private int itemCount = 0;
    private int realCount = 0;

    public BannerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.imageViews = new ArrayList<>();
    }

    private Context getContext() {
        return context;
    }

    /**
     * Null or empty input leaves no items. refreshViews must run before notifyDataSetChanged so
     * the pager sees the new count and the new pool.
     */
    public void setItems(List<AdInfo> items) {
        this.items.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        this.realCount = this.items.size();
        refreshViews();
        notifyDataSetChanged();
    }

    private String getItemTitle(AdInfo info) {
        return info == null || info.content == null ? null : info.content.moduleId;
    }

    private void refreshViews() {
        imageViews.clear();
        if (items == null) {
            itemCount = 0;
        } else {
            if (items.size() > 1) {
                itemCount = Integer.MAX_VALUE;
            } else {
                itemCount = 1;
            }
        }
        if (itemCount > 0) {
            // With two items, three views are pooled. The pager holds a page and its neighbours,
            // and taking positions p-1, p and p+1 modulo 2 would hand two of them the same
            // ImageView; modulo 3 keeps them distinct.
            int viewCount = items == null ? 1 : (items.size() <= 1 ? 1 : items.size());
            if (viewCount == 2) {
                viewCount = 3;
            }//特殊情况2个视图时，显示3个视图进行循环
            for (int i = 0; i < viewCount; i++) {
                imageViews.add(createImageView());
            }
        }
    }

    public ImageView createImageView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.banner_view_item, null);
        ImageView bannerItemIv = rootView.findViewById(R.id.xlist_banner_item_pic_iv);
        return bannerItemIv;
    }

    public AdInfo getItem(int position) {
        int index;
        // Example: with two items, position 7 maps to 7 % 2 = 1. With five items and five views,
        // position 12 maps to 12 % 5 = 2.
        if (items.size() == 2) {
            index = position % 2;
        } else {
            index = position % getViewCount();
        }
        return CollectionUtils.isValidIndex(items, index) ? items.get(index) : null;
    }

    public int getRealPosition(int position) {
        return items.size() == 2 ? position % 2 : position % getViewCount();
    }

    public int getViewCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = imageViews.get(position % imageViews.size());
        // A pooled view may still sit in the inflated layout or in a container from an earlier
        // position. It must be detached first, because a view that has a parent cannot be added
        // again.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        ImageLoader.loadImage(view, getItemTitle(getItem(position)));
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The item is looked up again at click time. The listener is told first; then a
                // non-empty imageUrl on the content is opened as a web page.
                AdInfo item = getItem(position);
                if (onItemClickListener != null) {
                    int realPosition = getRealPosition(position);
                    onItemClickListener.onBannerClick(realPosition, item);
                }
                if (item != null && item.content != null) {
                    Article media = item.content;
                    if (!TextUtils.isEmpty(media.imageUrl)) {
                        ActivityNavigator.openWebPage(context, media.imageUrl, "");
                    }
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(BannerViewAd.OnBannerClickListener listener) {
        this.onItemClickListener = listener;
    }

}
