/*
 * One page of a guide pager that shows a drawable resource with a cross-fade; setImageRes and
 * setPosition2 must be called before the views are built. Only on the page whose zero-based
 * position2 is 2 does tapping the image open the main screen with a zoom transition and finish the
 * host activity.
 */
package com.android.zenvoria.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.utils.ActivityNavigator;
import com.bratevel.image.ImageLoader;

public class GuideFragment extends BaseNewFragment {

    private ImageView image;
    private ImageView hideImage;

    /**
     * Zero-based page index; initData adds one and compares the result with 3, so index 2 is the
     * page that gets the click listener.
     */
    private int position2;
    private int imageRes;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    public void setPosition2(int position2) {
        this.position2 = position2;

    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public void initView2() {

        image = (ImageView) findView(R.id.fragment_guide_img);
        hideImage = (ImageView) findView(R.id.fragment_guide_img_hide);
        ImageLoader.loadResourceCrossFade(image,imageRes);
    }


    @Override
    public void initData() {
        int pos = position2 +1;
        // 最后一页点击进入主界面
        if(pos== 3){
            image.setOnClickListener(finishListener);
        }
    }

    View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityNavigator.openMain(activity);
            // The transition is set after starting the new screen and before finish so it applies
            // to this switch.
            activity.overridePendingTransition(R.anim.screen_zoom_in,R.anim.screen_zoom_out);
            activity.finish();
        }
    };
}
