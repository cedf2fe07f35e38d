/*
 * A NestedScrollView whose only child is a LinearLayout holding a header view and a bottom panel.
 * It runs its own touch dispatch so that a vertical drag first scrolls the header out of sight,
 * and only after that passes the gesture on to the inner list. scrollTo clamps every scroll to
 * between 0 and the header height and records the result in headScrollOffset, which
 * isHeadCollapsed checks. The Scroller drives both flings and the animated moves from moveToTarget
 * through computeScroll. Global-layout listeners size the bottom panel: first to the full view
 * height, then from the current RecyclerView's content once setBottomHeight runs, which needs
 * setCurrentScrollableContainer called before it.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.zenvoria.params.IntegralListView;

public class DragTopNestScrollView extends NestedScrollView {

    private LinearLayout contentWrapper;
    private View headView;
    private View bottomView;

    private boolean initBottomHeight = false;
    /**
     * Filled lazily by getMHeight with the first non-zero height, and then kept.
     */
    private int cachedHeight = 0;//缓存的控件高度
    /**
     * Set on every ACTION_DOWN and cleared by fixTouchSequence, so the child gets at most one
     * replayed cancel/down per gesture.
     */
    private boolean needsTouchReset = false;//是否需要重新 确定 触摸的位置
    /**
     * 0 means not yet computed; setBottomHeight skips its work when this equals the cached view
     * height.
     */
    private int bottomHeight = 0;

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * The clamped y most recently applied by scrollTo, always between 0 and the header height.
     */
    private int headScrollOffset;
    private int touchSlop;
    private int maxFlingVelocity;

    private IntegralListView containerHelper;

    //true为拦截事件，fase 相反
    private boolean intercepted;
    private boolean isDragging = false;// true 为可以滑动 ，false 为 丌能滑动

    //第一次接触到的位置
    private float downX, downY;
    private float lastY;

    /**
     * 0 means the panel is at rest; otherwise it holds the distance the last moveToTarget
     * scrolled, so the next call scrolls back by the same amount.
     */
    private int moveOffset = 0;

    private int minBottomHeight = 0;//最小底部高度  = 底部第一项目高度 + 1/2当前高度

    private int firstChildHeight = 0;//底部第一项目的高度
    private IntegralListView.IntegralListListener currentContainer;

    public DragTopNestScrollView(Context context) {
        this(context, null);
    }

    public DragTopNestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        containerHelper = new IntegralListView();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs an inflated LinearLayout child with the header at index 0 and the bottom panel at
        // index 1, or these casts and lookups fail.
        contentWrapper = (LinearLayout) getChildAt(0);
        headView = contentWrapper.getChildAt(0);
        bottomView = contentWrapper.getChildAt(1);

        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //第一项目的高度
                firstChildHeight = ((ViewGroup) bottomView).getChildAt(0).getHeight();
                //最小底部高度  = 底部第一项目高度 + 1/2当前高度
                minBottomHeight = getHeight() / 2 + firstChildHeight;

                //设置底部高度至当前显示的高度大小
                bottomView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight()));
                // Removed at once so the sizing runs only after the first layout.
                bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // initBottomHeight must be set before this first layout pass, or it has no effect.
                if (initBottomHeight) {
                    //当前为展开栏目状态，需要设置高度至 minBottomHeight
                    bottomView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), minBottomHeight));
                }

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //事件由 dispatchTouchEvent 控制，这里不拦截
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event so the whole gesture keeps coming through dispatchTouchEvent.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        float offsetX = Math.abs(curX - downX);
        float offsetY = Math.abs(curY - downY);
        // Every event, DOWN included, goes into the tracker, which is created lazily after being
        // recycled.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                isDragging = false;
                //记录 点击前的位置
                downX = curX;
                downY = curY;
                lastY = curY;
                //中断滚动
                scroller.abortAnimation();

                needsTouchReset = true;

                // Children still see the down so they can start their own gesture.
                super.dispatchTouchEvent(event);

                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    break;
                }
                //产生了移动，中间差值为中间移动过的值
                float offset = lastY - curY;
                //重新获得当前值
                lastY = curY;

                // The direction locks once the distance from the down point passes touchSlop;
                // below that the previous value stays, which is false right after a down.
                if (offsetX > touchSlop && offsetX > offsetY) {
                    isDragging = false;
                } else if (offsetY > touchSlop && offsetY > offsetX) {
                    isDragging = true;
                }

                try {
                    if (isDragging) {
                        // The header moves while the list sits at its top and the header is not
                        // fully collapsed. The factor makes the scroll slightly larger than the
                        // finger motion: 20 becomes (20.5*1.1)=22, and -20 becomes -21 because the
                        // cast truncates toward zero.
                        if (containerHelper.isTop() && !isHeadCollapsed()) {
                            scrollBy(0, (int) ((offset + 0.5) * 1.1));
                            //重新渲染
                            invalidate();
                            //取消本次事件的继续分发
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                        } else {
                            //处理列表滚动
                            if (isHeadCollapsed()) {
                                //后续的时间全都交给父类处理
                                return super.dispatchTouchEvent(fixTouchSequence(event));
                            } else {
                                super.dispatchTouchEvent(event);
                            }
                        }
                    } else {
                        //非竖直方向的拖动，交给父类处理
                        super.dispatchTouchEvent(event);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the event is still reported as consumed.
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging && (!isHeadCollapsed() || containerHelper.isTop())) {
                    //捕获飞速移动
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float initVelocity = velocityTracker.getYVelocity();
                    // The velocity is negated because an upward finger motion has a negative
                    // velocity but should raise scrollY; the open maximum is cut back to the
                    // header height by scrollTo.
                    scroller.fling(0, getScrollY(),
                            0, (int) (-initVelocity),
                            0, 0,
                            0, Integer.MAX_VALUE);
                    invalidate();
                    if (!isHeadCollapsed()) {
                        int action = event.getAction();
                        // Children get a cancel instead of the up, so no click fires after a
                        // header drag; the action is then restored for the caller.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        boolean handled = super.dispatchTouchEvent(event);
                        event.setAction(action);
                        return handled;
                    }
                }

                recycleVelocityTracker();

                super.dispatchTouchEvent(event);
                break;
        }
        // Events are reported as consumed on every path except the early returns above.
        return true;
    }

    public MotionEvent fixTouchSequence(MotionEvent event) {
        if (needsTouchReset) {
            int action = event.getAction();
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            event.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(event);
            event.setAction(action);
        }
        needsTouchReset = false;
        return event;
    }

    /**
     * 头部已经收拢
     *
     * @return true 收拢，false 没有收拢
     */
    public boolean isHeadCollapsed() {
        // Exact equality, so this holds only once scrollTo has clamped to the header height.
        return headScrollOffset == getHeadViewHeight();
    }

    /**
     * 捕捉飞速移动 的 速率.  获取一次手势中的手指移动速度，metrics系列，包括xvelocity，yvelocity ，全都是px / s 越大，意味着手指移动的越快
     *
     * @param event 事件类型
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 快速滑动，自动滑动到顶部覆盖栏目
     */
    @Override
    public void computeScroll() {
        // Runs during drawing; the invalidate keeps the loop going until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            //重绘
            invalidate();
        }
    }

    /**
     * 获得头布局的高度
     *
     * @return 头布局高度
     */
    private int getHeadViewHeight() {
        return headView.getHeight();
    }


    @Override
    public void scrollTo(int x, int y) {
        // With a header of 300, y = 350 becomes 300 and y = -10 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > getHeadViewHeight()) {
            y = getHeadViewHeight();
        }
        if (y != headScrollOffset) {
            headScrollOffset = y;
        }
        super.scrollTo(x, headScrollOffset);
    }

    public void setCurrentScrollableContainer(IntegralListView.IntegralListListener container) {
        this.currentContainer = container;
        // The helper's isTop tells the touch logic whether the inner list has reached its top.
        containerHelper.setScrollableContainer(container);
    }

    public void setInitBottomHeight(boolean initBottomHeight) {
        this.initBottomHeight = initBottomHeight;
    }

    /**
     * 获得高度值
     *
     * @return 控件高度
     */
    private int getMHeight() {
        // A later change in size is not picked up once a non-zero value is cached.
        if (cachedHeight == 0) {
            cachedHeight = getHeight();
        }
        return cachedHeight;
    }

    /**
     * 重置 底部高度值
     */
    public void resetBottomHeight() {
        Log.w("msg", "resetBottomHeight...");
        bottomHeight = 0;
    }

    /**
     * 根据当前列表内容设置底部高度
     */
    public void setBottomHeight() {
        Log.w("msg", "setBottomHeight...");
        //当前底部的高度不是初始状态
        if (bottomHeight != getMHeight()) {
            //获得当前所在的页面
            View view = currentContainer.getScrollableView();
            // Only a RecyclerView page is measured; any other page leaves the height unchanged.
            if (view == null || !(view instanceof RecyclerView)) {
                return;
            }

            final RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //处理底层第一项的高度至 顶部
                    int i = recyclerView.getLayoutManager().getItemCount();
                    int count = 0;
                    //取出每一个div在屏幕上占得高度，并且高度相加
                    for (int j = 0; j < i; j++) {
                        View childAt = recyclerView.getLayoutManager().findViewByPosition(j);
                        int height = 0;
                        if (childAt != null) {
                            height = childAt.getHeight();
                        }
                        count += height;
                    }
                    //加上第一个div的高度的固定值
                    count = firstChildHeight + count;
                    //确保在 最小高度 跟 最大高度 之间
                    bottomHeight = Math.min(getMHeight(), Math.max(minBottomHeight, count));
                    //改变当前底部的高度至 子类的高度
                    bottomView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), bottomHeight));

                    // removeOnGlobalLayoutListener exists only from API 16, so older releases use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

        }
    }

    /**
     * 底部 div 移动到 相应的位置
     */
    public void moveToTarget() {
        Log.e("msg", "moveToTarget");
        //当前设定值 为0 值
        int offset = 0;
        if (moveOffset == 0) {//0为全屏 ，另外一种情况则为 向初始状态缩小
            // For example, a header of 300, scrollY 100, height 1000 and bottomHeight 900 give
            // 100, and this distance is stored so the next call scrolls back by -100.
            offset = getHeadViewHeight() - getScrollY() - getMHeight() + bottomHeight;
            moveOffset = offset;
        } else {
            offset = -moveOffset;
            moveOffset = 0;
        }
        // A 450 ms animation, advanced frame by frame in computeScroll and clamped by scrollTo.
        scroller.startScroll(0, getScrollY(), 0, offset, 450);
        invalidate();

    }
}
