/*
 * Hosts a looping, auto-advancing ad banner: a pager fed by BannerAdapter plus a dot indicator,
 * sized to the screen width at a 4:1 ratio. setData pushes items to the adapter and the indicator,
 * and starts auto-scroll when there are two or more items. Handler message 0 advances one page
 * every four seconds. Touching the pager pauses this and releasing resumes it through the shared
 * paused flag, and detaching from the window drops the pending message.
 */
package com.android.zenvoria.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.model.AdInfo;
import com.android.zenvoria.model.Article;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAd extends FrameLayout {
    private Context context;
    public List<AdInfo> dataList;
    private List<Article> mediaBeans;
    private BannerAdapter adapter;
    private View contentView;
    private ScrollSlowViewPager viewPager;
    private BannerPointView pointView;
    /**
     * Number of items last given to setData; auto-scroll is started only when it exceeds 1.
     */
    private int count = 0;
    private int bannerHeight;
    private static final int AUTO_SCROLL_DELAY_MS = 4000;
    /**
     * Created on the thread that builds the view, so messages are handled there. Each tick either
     * cancels further ticks when paused, or advances one page and queues the next. At most one
     * message 0 is ever pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (paused) {
                        pauseAutoScroll();
                    } else {
                        int currentItem = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentItem + 1);
                        scheduleNextPage();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean paused = false;

    public BannerViewAd(Context context) {
        super(context);
        init(context);
    }

    public BannerViewAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.banner_view_ad, this, false);
        viewPager = contentView.findViewById(R.id.xlist_banner_control_viewpager);
        adapter = new BannerAdapter(this.context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (adapter.getViewCount() > 0) {
                    // Converts the unbounded pager position to an item index for the dots.
                    pointView.setSelectId(adapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setIViewPagerTouch(new ScrollSlowViewPager.PagerTouchListener() {
            @Override
            public void onTouchDown() {
                pauseAutoScroll();
            }

            @Override
            public void onTouchUp() {
                resumeAutoScroll();
            }
        });
        pointView = contentView.findViewById(R.id.xlist_banner_pointview);
        // Placeholder of three dots until setData supplies the real count.
        pointView.setTotalCircle(3);
        setBannerVisible(true);
        addView(contentView);
    }

    public void setPointView(BannerPointView pointView) {
        // The built-in indicator is hidden, and later updates go to the supplied one.
        this.pointView.setVisibility(View.GONE);
        this.pointView = pointView;
    }


    /**
     * Hiding collapses the content to 0 by 0 instead of changing its visibility; showing restores
     * the 4:1 sizing.
     */
    public void setBannerVisible(boolean show) {
        if (show) {
            applyAspectRatio();
        } else {
            contentView.setLayoutParams(new LayoutParams(0, 0));
        }
    }

    private void applyAspectRatio() {
        float ratio2 = BannerRatios.getRatio2();
        setLayoutParamsMode(ratio2);
    }

    public void setLayoutParamsMode(float ratioValue) {
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen at ratio 4 gives a banner height of 270 pixels.
        float height = screenWidth / ratioValue;
        this.bannerHeight = (int) height;
        LayoutParams lpRatio2 = new LayoutParams((int) screenWidth,
                (int) height);
        contentView.setLayoutParams(lpRatio2);
    }

    public int getCurHeight() {
        return bannerHeight;
    }


    public List<Article> getMediasList() {
        return mediaBeans;
    }

    private List<Article> getMediaBeans() {
        // Returns null, not an empty list, when there is no data. Entries without content are
        // skipped.
        List<Article> medias = null;
        if (CollectionUtils.isNotEmpty(dataList)) {
            medias = new ArrayList<>();
            for (AdInfo o : dataList) {
                if (o == null || o.content == null) {
                    continue;
                }
                medias.add(o.content);
            }
        }
        return medias;
    }

    public void setData(List<AdInfo> list) {
        dataList = list;
        this.mediaBeans = getMediaBeans();
        count = list == null ? 0 : list.size();
        pointView.setTotalCircle(count);
        if (count < 2) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(dataList);
        int viewCount = adapter.getViewCount();
        if (viewCount > 0) {
            pointView.setSelectId(viewPager.getCurrentItem() % viewCount);
        }
        int currentItem = viewPager.getCurrentItem();
        // A pager at position 0 cannot be swiped back. With two or more items it therefore jumps,
        // without animation, to viewCount * 10000, which maps to the first item. Five items land
        // on 50000; two items (three views) land on 30000, and 30000 % 2 is 0.
        if (currentItem == 0 && count > 1) {
            viewPager.setCurrentItem(adapter.getViewCount() * 10000, false);
        } else if (count > 0) {
            pointView.setSelectId(adapter.getRealPosition(currentItem));
        }
        if (count > 1) {
            resumeAutoScroll();
        }
    }

    /**
     * 开始下次计时
     */
    private void scheduleNextPage() {
        // The old message is removed before sending, so repeated calls never queue two ticks. A
        // single view gets no ticks.
        if (paused || adapter == null) {
            return;
        }
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (adapter.getViewCount() > 1) {
            handler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
        }
    }

    public void resumeAutoScroll() {
        paused = false;
        scheduleNextPage();
    }

    public void pauseAutoScroll() {
        paused = true;
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending tick, so reattaching schedules a new one unless paused.
        if (count > 1) {
            scheduleNextPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(int pos, AdInfo item);
    }
}
