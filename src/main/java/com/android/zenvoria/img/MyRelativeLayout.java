/*
 * A RelativeLayout that inflates a MyNewImageView with a loading ProgressBar and passes page,
 * bitmap, zoom and drag-listener calls on to the image view, showing or hiding the spinner on
 * request.
 */
package com.android.zenvoria.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.zenvoria.R;

public class MyRelativeLayout extends RelativeLayout {

    private MyNewImageView imageView;
    private ProgressBar progressBar;

    public MyRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void setIRedraw(MyNewImageView.RedrawListener iReDraw) {
        imageView.setIRedraw(iReDraw);
    }


    public void initView(Context context) {
        // Inflated without a parent and then added with MATCH_PARENT, so the layout parameters
        // given here replace those of the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_imge, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both ids must be in the inflated layout, since every forwarding method below uses these
        // fields directly.
        imageView = (MyNewImageView) view.findViewById(R.id.fg_mynewimge);
        progressBar = (ProgressBar) view.findViewById(R.id.fg_loading_bar);

    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, lets the hidden spinner take no space.
            progressBar.setVisibility(GONE);
        }
    }

    public int getMPage() {
        return imageView.getPage();
    }

    public void setMPage(int index) {
        imageView.setPage(index);
    }

    public void setBitmap(Bitmap bm) {
        imageView.setBitmap(bm);
    }

    public boolean isZoomed() {
        return imageView.isZoomed();
    }

    public MyNewImageView getMyNewImageView() {
        return imageView;
    }
}
