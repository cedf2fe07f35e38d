/*
 * ViewPager base for the picture viewer; a subclass supplies the picture work and receives the
 * scroll events. initPages installs an adapter whose pages are MyRelativeLayout views tagged with
 * their position. Making a page calls onLoadPage and dropping it calls onReleasePage, and
 * setPageBitmap or setPageLoading later find the page among the attached children by that tag. A
 * zoomed page takes the touches itself, and its drags past the edge come back through
 * redrawListener, which turns at most one page per gesture.
 */
package com.android.zenvoria.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipes through the pictures of the viewer, one MyRelativeLayout a page. A page asks for its
 * picture when it is made (onLoadPage) and lets it go when dropped (onReleasePage). While a
 * picture is zoomed the picture takes the drags; dragged past its edge it turns the page.
 */
public abstract class ImagePager extends ViewPager {

    /**
     * Read by the adapter's getCount and set by initPages before the adapter is installed.
     */
    private int pageCount;
    /**
     * Set by the first page turn of a drag and cleared on the next finger down, so one gesture
     * turns at most one page.
     */
    private boolean pageTurnedByDrag;

    public ImagePager(Context context) {
        super(context);
        // A listener of its own: ViewPager's onPageScrolled must reach super, and a listener with that
        // method on the pager itself would call back into it for ever.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImagePager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ImagePager.this.onPageScrollStateChanged(state);
            }
        });
    }

    public abstract void onScrollFinished();

    public abstract void onScrollStateChanged(int newState, boolean currentIsAtLeft);

    public abstract void onPageSelected(int id);

    public abstract void onLoadPage(int id);

    public abstract void onReleasePage(int id);

    public void initPages(int index, int count) {
        pageCount = count;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MyRelativeLayout page = new MyRelativeLayout(getContext());
                page.setMPage(position);
                page.setIRedraw(redrawListener);
                container.addView(page);
                onLoadPage(position);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                onReleasePage(position);
            }
        });
        // The change is made without animation, so the viewer opens straight on the given picture;
        // index counts from 0.
        setCurrentItem(index, false);
    }

    public int getMyCurScreen() {
        return getCurrentItem();
    }

    public void setPageBitmap(Bitmap bitmap, int index) {
        MyRelativeLayout page = findPage(index);
        if (page != null) {
            page.setBitmap(bitmap);
        }
    }

    public void setPageLoading(int index, boolean loading) {
        MyRelativeLayout page = findPage(index);
        if (page != null) {
            page.setLoading(loading);
        }
    }

    /**
     * Only pages the pager has made and not yet dropped are children, by default the current one
     * and its neighbours. A bitmap or loading state for a page farther away finds no page and is
     * ignored.
     */
    private MyRelativeLayout findPage(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MyRelativeLayout && ((MyRelativeLayout) child).getMPage() == index) {
                return (MyRelativeLayout) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pageTurnedByDrag = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MyRelativeLayout page = findPage(getCurrentItem());
        // While the current picture is zoomed the pager never intercepts, so drags reach the
        // picture for panning; when it is not zoomed, ViewPager decides as usual.
        return (page == null || !page.isZoomed()) && super.onInterceptTouchEvent(ev);
    }

    /**
     * A zoomed picture dragged past its edge turns one page a gesture, the way the finger goes.
     */
    private final MyNewImageView.RedrawListener redrawListener = new MyNewImageView.RedrawListener() {
        @Override
        public void onDragPrevious(int offset) {
            turnPage(offset);
        }

        @Override
        public void onDragNext(int offset) {
            turnPage(offset);
        }

        @Override
        public void onDragRelease() {
        }
    };

    private void turnPage(int offset) {
        if (!pageTurnedByDrag) {
            pageTurnedByDrag = true;
            // A positive offset moves to the next page, and zero or negative to the previous one.
            // ViewPager keeps the index within the pages, so a drag past the first or last picture
            // stays put.
            setCurrentItem(getCurrentItem() + (offset > 0 ? 1 : -1));
        }
    }

    private void onPageScrollStateChanged(int state) {
        // The second argument is true when the first picture is the current one.
        onScrollStateChanged(state, getCurrentItem() == 0);
        if (state == SCROLL_STATE_IDLE) {
            onScrollFinished();
        }
    }
}
