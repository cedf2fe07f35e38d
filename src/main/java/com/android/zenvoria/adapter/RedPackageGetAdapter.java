/*
 * Shows the records of who received a red package, each row with the receiver's avatar and
 * nickname, a time text and a formatted amount. The style mode is fixed in the constructor.
 * onViewHolderCreated passes the white, black and green colours to each new holder and applies the
 * colour scheme once, since the scheme does not change per item. bindData then fills the row from
 * a Withdrawal and hides the user part when the record has no user.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.model.Withdrawal;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

/** describe：红包领取记录
 */
public class RedPackageGetAdapter extends LoadMoreAdapter<Withdrawal, RedPackageGetAdapter.RedPackageGetHolder> {
    /**
     * Resolved once from resources; in this order they become the holder's primary, secondary and
     * accent colour.
     */
    private int whiteColor, blackColor, greenColor;
    /**
     * STYLE_HIGHLIGHT paints all text white; any other value, STYLE_PLAIN included, gives a black
     * name and time with green money.
     */
    private int styleMode;// 高亮 普通
    public static final int STYLE_HIGHLIGHT = 1;
    public static final int STYLE_PLAIN = 2;

    public RedPackageGetAdapter(Context context, int styleMode) {
        super(context);
        this.styleMode = styleMode;
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        this.blackColor = ContextCompat.getColor(context, R.color.black);
        this.greenColor = ContextCompat.getColor(context, R.color.green);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_red_package_get;
    }

    @Override
    public RedPackageGetHolder createViewHolder(View itemView, int viewType) {
        return new RedPackageGetHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(RedPackageGetHolder holder) {
        holder.setColors(whiteColor, blackColor, greenColor);
        // Colours are applied here rather than in bindData, so each holder is painted once and
        // bindData only sets content.
        holder.applyColorScheme(styleMode);
    }

    @Override
    public void bindItem(RedPackageGetHolder holder, Withdrawal data, int position) {
        holder.bindData(data, position);
    }

    /**
     * 领取记录
     */
    static class RedPackageGetHolder extends BaseViewHolder<Withdrawal> {
        private CircleImageView iconView; // 头像
        private UserNameAndAgeView nameLayout; // 昵称
        private TextView descView; // 描述
        private TextView moneyView; // 金额

        private int primaryColor, secondaryColor, accentColor;

        public RedPackageGetHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            iconView = findView(R.id.item_red_package_get_iv_icon);
            nameLayout = findView(R.id.item_red_package_get_name_layout);
            descView = findView(R.id.item_red_package_get_tv_desc);
            moneyView = findView(R.id.item_red_package_get_tv_money);
            nameLayout.setAgeVisible(false);
            // Every row gets name size 12 and a hidden age, set once at creation.
            nameLayout.setNameTextSize(12.0F);
        }

        @Override
        public void bindData(Withdrawal data, int position) {
            UserProfile user = data.user;
            if (user != null) {
                iconView.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
                nameLayout.setName(user.nickname);
            } else {
                // INVISIBLE, not GONE, keeps the space the avatar and name take, so the row's
                // layout does not shift for records without a user.
                iconView.setVisibility(View.INVISIBLE);
                nameLayout.setVisibility(View.INVISIBLE);
            }
            descView.setText(data.addTime);
            // amountText goes through formatGroupedDecimal before display instead of being shown
            // raw.
            moneyView.setText(FormatUtils.formatGroupedDecimal(data.amountText));
        }

        public void setColors(int primaryColor, int secondaryColor, int accentColor) {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.accentColor = accentColor;
        }

        public void applyColorScheme(int style) {
            // Only the exact value STYLE_HIGHLIGHT takes this branch.
            if (style == STYLE_HIGHLIGHT) {
                nameLayout.setNameTextColor(primaryColor);
                descView.setTextColor(primaryColor);
                moneyView.setTextColor(primaryColor);
            } else {
                nameLayout.setNameTextColor(secondaryColor);
                descView.setTextColor(secondaryColor);
                moneyView.setTextColor(accentColor);
            }
        }
    }
}
