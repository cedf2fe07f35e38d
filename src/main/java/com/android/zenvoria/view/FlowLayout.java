package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

//实现元素流，处理孩子的多个元素，子控件随意摆放
public class FlowLayout extends ViewGroup {

    // 行集合   row 的  集合  --- 实现 多列流式布局  多行流式布局
    private List<List<View>> rows = new ArrayList<List<View>>();

    /**
     * Holds one height per row, margins included, at the same index as rows.
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    private boolean singleLine;//true 单行显示

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSigleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    //根据子控件的尺寸测量自身
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = 0;
        int selfHeight = 0;

        int lineHeight = 0;
        int lineWidth = 0;

        //-------宽度  高度值 ---- 取出测量值  --- 测量 孩子div 的宽度  高度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidthMesureSpec = widthMeasureSpec;
            int childHeightMeasureSpec = heightMeasureSpec;
            // Children are measured against this view's own specs, with padding left out.
            measureChild(child, childWidthMesureSpec, childHeightMeasureSpec);
            //子控件的布局参数，包含 margin
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            //子控件  宽度值
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // Widths and heights include margins, so wrapping and line height count them.
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            //判断 --- 如果行宽 > 父容器可用宽度
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                //换行
                //行高  取每行元素高最大值
                selfWidth = Math.max(selfWidth, lineWidth);//根据每行最大宽度 当做 自身宽度
                // A child wider than the free space closes the current line, even an empty one,
                // which then adds 0 to the height. For example, with 300 free and children of 120
                // each, the third child starts line two.
                selfHeight += lineHeight; //控件高 += 每行的高度

                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                //让 元素 摆放在 同一行
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }

            //避免  最后一行  无法处理
            if (i == childCount - 1) {
                //最后再 更新一次 自身    宽度  高度
                //最后一行
                selfWidth = Math.max(lineWidth, selfWidth);
                // The last line is never closed by a wrap, so it is added here. With no children,
                // the size is padding only.
                selfHeight += lineHeight;
            }
        }


        //非精确模式时，根据各行的宽高 当作 自己宽高
        int measureW = widthMode == MeasureSpec.EXACTLY ? widthSize
                : getPaddingLeft() + selfWidth + getPaddingRight();

        // Only EXACTLY uses the given size. AT_MOST may therefore report more than its limit.
        int measureH = heightMode == MeasureSpec.EXACTLY ? heightSize
                : getPaddingTop() + selfHeight + getPaddingBottom();

        //一定要  设置  测量值
        setMeasuredDimension(measureW, measureH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rows are rebuilt on every layout pass, so lists left from an earlier pass are never
        // used.
        rows.clear();
        rowHeights.clear();

        //第一步 --- 封装每个 子控件就位的 数据 ---  多行流式布局
        //先 拿到 所有元素的  行数据
        //容器宽度
        int rect = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> row = new ArrayList<View>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            //子控件  宽度值
            int childWidth = child.getMeasuredWidth();
            // Uses the same wrap test as onMeasure, so the rows here match the measured height.
            int childHeight = child.getMeasuredHeight();
            //放不下时换行
            if (lineWidth + childWidth + params.leftMargin + params.rightMargin > rect - getPaddingLeft() - getPaddingRight()) {
                //另起一行   处理每行的 行高 ---- 为了 摆放
                rowHeights.add(lineHeight);
                //处理行
                rows.add(row);
                //每行摆放  成功 ---- 重新起新的 一行
                row = new ArrayList<View>();
                //重新置0  宽度值 --- 置0 行高值
                lineHeight = 0;
                lineWidth = 0;
            }


            //累加行宽，更新行高
            lineWidth += childWidth + params.leftMargin + params.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
            //该元素 添加 到一行中
            row.add(child);
        }
        // The open row is always added, even when empty, so rows and rowHeights keep the same
        // size.
        rowHeights.add(lineHeight);
        rows.add(row);

        //第二步 ----- 子控件 布局 --- 各摆放各
        //子控件 从顶部开始 摆放 --- 顶部 高度 值
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            //每行  的 元素 --- Children
            row = rows.get(i);
            //取出  当前  行高
            lineHeight = rowHeights.get(i);

            for (int j = 0; j < row.size(); j++) {
                View child = row.get(j);
                // GONE children keep their row slot but are not placed and do not move left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                //为了  确定出 摆放的 left  top  确定  left  top
                int cleft = left + params.leftMargin;
                int ctop = top + params.topMargin;
                child.layout(cleft, ctop, cleft + child.getMeasuredWidth(), ctop + child.getMeasuredHeight());
                //left 的 移动
                left += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            }
            // Each row starts again at the left padding and moves down by the full row height.
            left = getPaddingLeft();
            //Top 的 移动
            top += lineHeight;
        }

    }

    /**
     * Children from XML get MarginLayoutParams, which the casts in onMeasure and onLayout depend
     * on.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        //返回自己 的  布局参数 ---- android:layout_margin="10dp"
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
