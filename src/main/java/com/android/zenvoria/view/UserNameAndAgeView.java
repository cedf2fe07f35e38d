/*
 * A name label paired with a UserAgeTagView, where the age and gender calls are passed straight
 * through to the tag. Both children are found by id in onFinishInflate, so every setter needs
 * inflation to have finished first.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.TypefaceUtils;

public class UserNameAndAgeView extends RelativeLayout {
    private TextView nameText;
    private UserAgeTagView ageTag;

    public UserNameAndAgeView(Context context) {
     this(context,null);
    }

    public UserNameAndAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameAndAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText= (TextView) findViewById(R.id.layout_user_name_and_age_tv_name);
        // The view with this id must be a UserAgeTagView, or the cast throws.
        ageTag= (UserAgeTagView) findViewById(R.id.layout_user_name_and_age_layout);
    }

    public void setName(String name){
        nameText.setText(name);
    }

    public void setNameTextSize(float size){
        // The single-argument TextView.setTextSize reads the value as scaled pixels (sp).
        nameText.setTextSize(size);
    }

    public void applyNameEllipsis(){
        // Only a bold typeface is applied through TypefaceUtils; no ellipsizing is set here.
        TypefaceUtils.setBoldTypeface(nameText);
    }

    public void setNameTextColor(@ColorInt int color) {
        nameText.setTextColor(color);
    }

    public void setAgeVisible(boolean isVisible){
        // GONE also removes the tag from layout, so it takes no space.
        ageTag.setVisibility(isVisible?VISIBLE:GONE);
    }

    public void setGenderAndAge(boolean gender,int age){
        // Clamping of negative ages happens inside the tag.
        ageTag.setGenderAndAge(gender, age);
    }

    public void setOnlyAge(int age){
        ageTag.setOnlyAge(age);
    }
}
