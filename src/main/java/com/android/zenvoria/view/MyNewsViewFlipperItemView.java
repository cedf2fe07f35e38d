/*
 * One flipper page with two headline TextViews, a top one and a bottom one. The text views are
 * looked up in onFinishInflate, so setTextColor and bindNews only work on an instance inflated
 * from a layout that contains both ids. bindNews stores each Article as the tag of its TextView.
 * The shared click listener reads that tag back and opens a web page using the article's imageUrl
 * and title.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ActivityNavigator;

public class MyNewsViewFlipperItemView extends LinearLayout {

    private TextView topText;
    private TextView bottomText;

    public MyNewsViewFlipperItemView(Context context) {
        this(context, null);
    }

    public MyNewsViewFlipperItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNewsViewFlipperItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Empty: the constructors call it, but it sets nothing.
     */
    private void init(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topText = (TextView) findViewById(R.id.item_news_view_flipper_tv_top);
        bottomText = (TextView) findViewById(R.id.item_news_view_flipper_tv_bottom);
    }

    public void setTextColor(int textColor) {
        topText.setTextColor(textColor);
        bottomText.setTextColor(textColor);
    }

    public void bindNews(Article topNews, Article bottomNews) {
        // A null article hides its line and removes the listener, so a reused page cannot open an
        // article it showed before.
        if (topNews == null) {
            topText.setVisibility(GONE);
            topText.setOnClickListener(null);
        } else {
            topText.setVisibility(VISIBLE);
            topText.setText(topNews.title);
            topText.setTag(topNews);
            topText.setOnClickListener(clickListener);
        }

        if (bottomNews == null) {
            bottomText.setVisibility(GONE);
            bottomText.setOnClickListener(null);
        } else {
            bottomText.setVisibility(VISIBLE);
            bottomText.setText(bottomNews.title);
            bottomText.setTag(bottomNews);
            bottomText.setOnClickListener(clickListener);
        }
    }

    /**
     * Shared by both lines; the tag set in bindNews tells which article was tapped. Nothing opens
     * when the tag is null or imageUrl is empty.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            Article article = (Article) tv.getTag();
            if (article != null && !TextUtils.isEmpty(article.imageUrl)) {
                ActivityNavigator.openWebPage(getContext(), article.imageUrl, article.title);
            }
        }
    };
}
