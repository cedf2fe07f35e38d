/*
 * Shows a user's avatar, nickname and shop name in one horizontal row. The constructor inflates a
 * merge layout into this view and looks up the three children once. setData then fills them from a
 * UserDetail.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.utils.ImageLoadUtils;

/**
 * Head of the coupon check list: the checking user and the shop where the coupons are used.
 */
public class CheckCouponHeadView extends LinearLayout {

    private ImageView iconView;
    private TextView nameText;
    private TextView shopText;

    public CheckCouponHeadView(Context context) {
        this(context, null);
    }

    public CheckCouponHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The merge layout adds its children straight into this LinearLayout, so the orientation
        // set above applies to them and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.merge_check_coupon_head_view, this);
        iconView = (ImageView) findViewById(R.id.merge_check_coupon_head_iv_icon);
        nameText = (TextView) findViewById(R.id.merge_check_coupon_head_tv_name);
        shopText = (TextView) findViewById(R.id.merge_check_coupon_head_tv_shop);
    }

    /**
     * The shop's picture stands for the user's avatar when the user has a shop. A null user leaves
     * the head as it is.
     */
    public void setData(UserDetail user) {
        if (user == null) {
            return;
        }
        nameText.setText(user.nickname);
        if (user.shop != null) {
            shopText.setText(user.shop.name);
            // An empty or null shop imageUrl falls back to the user's own avatar.
            ImageLoadUtils.loadUserAvatar(iconView, TextUtils.isEmpty(user.shop.imageUrl) ? user.avatar : user.shop.imageUrl);
        } else {
            // Cleared so that a head reused for a user without a shop does not keep an earlier
            // shop's name.
            shopText.setText("");
            ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
        }
    }
}
