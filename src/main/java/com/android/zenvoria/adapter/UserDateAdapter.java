/*
 * Shows date invitations between users. Each row has the other user's avatar, name, gender and
 * age, a time, the message, and two bottom actions whose labels and colours depend on the
 * invitation's status and the viewer's role. The constructor resolves four colours, and
 * onViewHolderCreated copies them into each new holder and wires three clicks to one
 * UserDateListener. A row click reports the user's id through onResult. The two bottom views
 * report only the data position through onPrimaryAction and onSecondaryAction, so telling apart
 * what the label meant requires reading that item's status again.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.TextCallback;
import com.android.zenvoria.model.Feedback;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

/**
 * 用户约会邀请适配器
 */
public class UserDateAdapter extends LoadMoreAdapter<Feedback, UserDateAdapter.UserDateHolder> {
    /**
     * onViewHolderCreated maps these, in this order, to the holder's left, right, cancel and
     * accept colours.
     */
    private int textColor, blueColor, redColor, greenColor;

    /**
     * May stay null; every click handler checks it before calling.
     */
    private UserDateListener listener;
    public UserDateAdapter(Context context) {
        super(context);

        this.textColor = ContextCompat.getColor(context, R.color.black);
        this.blueColor = ContextCompat.getColor(context, R.color.common_blue);
        this.redColor = ContextCompat.getColor(context, R.color.common_red);
        this.greenColor = ContextCompat.getColor(context, R.color.green);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_date;
    }

    @Override
    public UserDateHolder createViewHolder(View itemView, int viewType) {
        return new UserDateHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final UserDateHolder holder) {
        holder.setLeftColor(textColor);
        holder.setRightColor(blueColor);
        holder.setThirdColor(redColor);
        holder.setFourthColor(greenColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports a row click only when the item exists and has a user, since the
                    // user's id is what onResult receives.
                    Feedback data = getItem(getDataPosition(holder));
                    if (data != null && data.user != null) {
                        listener.onResult(data.user.userId);
                    }
                }
            }
        });
        holder.bottomLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                   listener.onPrimaryAction(getDataPosition(holder));
                }
            }
        });
        holder.bottomRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(getDataPosition(holder));
                }
            }
        });
    }

    @Override
    public void bindItem(UserDateHolder holder, Feedback data, int position) {
        holder.bindData(data, position);
    }

    public void setListener(UserDateListener listener) {
        this.listener = listener;
    }

    /**
     * 邀请列表
     */
    static class UserDateHolder extends BaseViewHolder<Feedback> {
        public CircleImageView iconView; // 头像
        public UserNameAndAgeView nameLayout; // 昵称
        public TextView timeView, // 时间
                descView, // 描述
                bottomLeftView, bottomRightView; // 底部操作

        /**
         * leftColor is black, rightColor blue, cancelColor red and acceptColor green, each set
         * once per holder by the four setters.
         */
        private int leftColor, rightColor, cancelColor, acceptColor;

        public UserDateHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void initViews(View itemView) {
                iconView = findView(R.id.item_user_date_iv_icon);
                nameLayout = findView(R.id.item_user_date_name_layout);
                timeView = findView(R.id.item_user_date_tv_time);
                descView = findView(R.id.item_user_date_tv_desc);
                bottomLeftView = findView(R.id.item_user_date_tv_bottom_left);
                bottomRightView = findView(R.id.item_user_date_tv_bottom_right);
        }

        @Override
        public void bindData(Feedback data, int position) {
            // Without a user, the avatar and name go INVISIBLE and keep their space; the next bind
            // that has a user makes them VISIBLE again, which matters because holders are reused.
            if (data.user != null) {
                UserProfile user = data.user;
                iconView.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
                nameLayout.setName(user.nickname);
                DisplayUtils.bindGenderAndAge(user.sex, user.age, nameLayout);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                nameLayout.setVisibility(View.INVISIBLE);
            }
            timeView.setText(data.addTime);
            descView.setText(data.content);

            // Every branch sets both labels and both colours, so nothing from a previously bound
            // item carries over. Statuses 2, 5, 6 and 7 have fixed labels; every other status
            // falls through to the role check.
            switch (data.status) {
                case 2:
                    bottomLeftView.setText("发信息");
                    bottomRightView.setText("晒票根");
                    // Status 2 is the only one that draws the right action in blue; 5, 6 and 7
                    // draw both actions in black.
                    bottomLeftView.setTextColor(leftColor);
                    bottomRightView.setTextColor(rightColor);
                    break;
                case 5:
                    bottomLeftView.setText("发信息");
                    bottomRightView.setText("查看票根");
                    bottomLeftView.setTextColor(leftColor);
                    bottomRightView.setTextColor(leftColor);
                    break;
                case 6:
                    bottomLeftView.setText("已拒绝");
                    bottomRightView.setText("删除");
                    bottomLeftView.setTextColor(leftColor);
                    bottomRightView.setTextColor(leftColor);
                    break;
                case 7:
                    bottomLeftView.setText("已取消");
                    bottomRightView.setText("删除");
                    bottomLeftView.setTextColor(leftColor);
                    bottomRightView.setTextColor(leftColor);
                    break;
                default:
                    // Example: status 1 with role 1 shows the pending label in black next to a red
                    // cancel action, while any other role shows a red reject and a green accept.
                    if (data.role == 1) { // 邀请人
                        bottomLeftView.setText("待接受");
                        bottomRightView.setText("取消邀请");
                        bottomLeftView.setTextColor(leftColor);
                        bottomRightView.setTextColor(cancelColor);
                    } else {
                        bottomLeftView.setText("拒绝");
                        bottomRightView.setText("接受邀请");
                        bottomLeftView.setTextColor(cancelColor);
                        bottomRightView.setTextColor(acceptColor);
                    }
                    break;
            }
        }

        public void setLeftColor(int color) {
            this.leftColor = color;
        }

        public void setRightColor(int color) {
            this.rightColor = color;
        }

        /**
         * Fills cancelColor, and setFourthColor fills acceptColor.
         */
        public void setThirdColor(int color) {
            this.cancelColor = color;
        }

        public void setFourthColor(int color) {
            this.acceptColor = color;
        }
    }

    /**
     * onResult from TextCallback receives the row's user id on a row click; the two added methods
     * take the data position of the tapped bottom view.
     */
    public interface UserDateListener extends TextCallback{
        void onPrimaryAction(int pos);
        void onSecondaryAction(int pos);
    }
}
