/*
 * Fills one card from the UserProfile given through setFriendInfo. The views are looked up and
 * bound in initData, so the profile has to be set before that runs. Later changes to the profile
 * are not shown until initData runs again.
 */
package com.android.zenvoria.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.UserNameAndAgeView;

/**
 * One card of the movie date pager: the user's picture, name, gender and age, cinema and
 * signature. A tap on the picture opens the user's profile.
 */
public class UserInfoCardFragment extends BaseNewFragment {

    private UserProfile friendInfo;

    /**
     * Must be set before the card is shown; a card without a user stays empty.
     */
    public void setFriendInfo(UserProfile friendInfo) {
        this.friendInfo = friendInfo;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_info_card, container, false);
    }

    @Override
    public void initView2() {
    }

    @Override
    public void initData() {
        // Without a profile, the layout keeps its default content and no click handler is set.
        if (friendInfo == null) {
            return;
        }
        ImageView iconView = findView(R.id.fg_user_info_card_iv_icon);
        UserNameAndAgeView nameView = findView(R.id.fg_user_info_card_tv_name);
        TextView cinemaText = findView(R.id.fg_user_info_card_tv_cinema);
        TextView signatureText = findView(R.id.fg_user_info_card_tv_signature);

        ImageLoadUtils.loadImageWithGreyPlaceholder(iconView, friendInfo.avatar);
        nameView.setName(friendInfo.nickname);
        // Gender and age are bound onto the same view that shows the name.
        DisplayUtils.bindGenderAndAge(friendInfo.sex, friendInfo.age, nameView);
        cinemaText.setText(friendInfo.cinemaName);
        // The cinema line is hidden when the user has no cinema, so no blank line is left.
        cinemaText.setVisibility(TextUtils.isEmpty(friendInfo.cinemaName) ? View.GONE : View.VISIBLE);
        signatureText.setText(friendInfo.signature);
        // friendInfo is read at click time, so the card opens whichever profile is set at that
        // moment.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserInfo(activity, friendInfo.userId);
            }
        });
    }
}
