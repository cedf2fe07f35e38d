/*
 * Fills a ViewFlipper with two-line news pages and cycles through them. setData splits the article
 * list into a top half and a bottom half, pairs item i of each half into one inflated
 * MyNewsViewFlipperItemView page, and gives each page the stored text color. setData always stops
 * flipping first, and only resumeFlipping starts it again, and only after setData has received a
 * non-empty list. Call setTextColor before setData, because the color is applied only while pages
 * are being created.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ViewFlipper;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Article;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

public class MyNewsViewFlipper extends ViewFlipper {

    private LayoutInflater inflater;
    private int textColor;
    /**
     * Set by setData and read by resumeFlipping, so a flipper with no pages is never started.
     */
    private boolean hasData;

    public MyNewsViewFlipper(Context context) {
        this(context, null);
    }

    public MyNewsViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInflater(context);
    }

    private void setupInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Article> articles) {
        // Flag reset and flipping stopped before the old pages are removed, so a null or empty
        // list leaves the flipper idle and empty.
        hasData = false;
        pauseFlipping();
        removeAllViews();

        if (CollectionUtils.isNotEmpty(articles)
                ) {
            hasData = true;
            int size = articles.size();

            boolean lengthIsEven = size % 2 == 0;
            // The top half takes the extra article when the count is odd: 5 articles give
            // divideIndex 3, so top holds articles 0..2 and bottom holds 3..4.
            int divideIndex = lengthIsEven ? size / 2 : (size + 1) / 2;
            List<Article> topList = articles.subList(0, divideIndex);
            List<Article> bottomList = articles.subList(divideIndex, size);
            int topSize = topList.size();
            int bottomSize = bottomList.size();

            MyNewsViewFlipperItemView itemView;
            for (int i = 0; i < topSize; i++) {
                Article topNews = topList.get(i);
                // With an odd count the last page gets a null bottom, which the item view hides;
                // with 5 articles, page 2 pairs article 2 with null.
                Article bottomNews = i < bottomSize ? bottomList.get(i) : null;
                itemView = createItemView(topNews, bottomNews);
                itemView.setTextColor(textColor);
                addView(itemView);
            }
        }
    }

    public void resumeFlipping() {
        if (hasData) {
            startFlipping();
        }
    }

    public void pauseFlipping() {
        stopFlipping();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private MyNewsViewFlipperItemView createItemView(Article topNews, Article bottomNews) {
        MyNewsViewFlipperItemView itemView = (MyNewsViewFlipperItemView) inflater.inflate(R.layout.item_news_view_flipper, this, false);
        itemView.bindNews(topNews, bottomNews);
        return itemView;
    }

}
