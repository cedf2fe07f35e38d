/*
 * Shows a full-screen guide on how to earn points, with three shortcut buttons. initView2 makes
 * the toolbar transparent and moves the content below the status bar. initData loads the
 * background image. A single shared click listener sends each button to its handler by view id.
 * The sign-in button opens the sign-in screen. The other two buttons broadcast a main tab change
 * and then close this screen.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.request.MainTabBroadcast;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.bratevel.image.ImageLoader;
import qiu.niorgai.statusbar.StatusBarCompat;

/**
 * 如何获得积分
 */
public class GetIntegralTipFragment extends BaseNewFragment {

    private BaseToolbarLinearLayout contentView;
    private ImageView bgImage;
    private TextView signButton;
    private TextView movieDateButton;
    private TextView playGameButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_get_integral_tip, container, false);
    }

    @Override
    public void initView2() {
        // The toolbar background is transparent and the title and back icon are white, so the
        // image loaded in initData shows behind them.
        setToolbarBackground(R.color.transparent);
        setTitle("如何获得积分", true);
        setTitleColor(R.color.white);
        setNavigationIcon(R.mipmap.ic_back_white);
        contentView = (BaseToolbarLinearLayout) findView(R.id.fg_get_integral_tip_content_view);
        contentView.removeLineView();
        contentView.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));

        // From KitKat on, a top padding equal to the status bar height keeps the toolbar content
        // from drawing under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (contentView != null) {
                contentView.setPadding(0, StatusBarCompat.getStatusBarHeight((Context) activity), 0, 0);
            }
        }

        bgImage = (ImageView) findView(R.id.fg_get_integral_tip_bg);
        signButton = (TextView) findView(R.id.fg_get_integral_tip_tv_sign);
        movieDateButton = (TextView) findView(R.id.fg_get_integral_tip_tv_movie_date);
        playGameButton = (TextView) findView(R.id.fg_get_integral_tip_tv_play_game);

        // All three buttons share clickListener, which tells them apart by view id.
        signButton.setOnClickListener(clickListener);
        movieDateButton.setOnClickListener(clickListener);
        playGameButton.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        ImageLoader.loadResource(bgImage, R.mipmap.bg_how_get_integral);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 签到获取积分
                case R.id.fg_get_integral_tip_tv_sign:
                    onSignClick();
                    break;
                // 参与电影约会得积分
                case R.id.fg_get_integral_tip_tv_movie_date:
                    claimMovieIntegral();
                    break;
                // 玩游戏得积分
                case R.id.fg_get_integral_tip_tv_play_game:
                    claimGameIntegral();
                    break;
            }
        }
    };

    private void onSignClick() {
        ActivityNavigator.openUserSignIn(activity);
    }

    private void claimMovieIntegral() {
        // Index 1 is broadcast as the new main tab, and onBackClick then closes this screen.
        // claimGameIntegral does the same with index 3.
        MainTabBroadcast.sendMainTabChange(activity, 1);
        onBackClick();
    }

    private void claimGameIntegral() {
        MainTabBroadcast.sendMainTabChange(activity, 3);
        onBackClick();
    }
}
