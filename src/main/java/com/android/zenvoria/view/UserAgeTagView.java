/*
 * A small tag that shows an age, optionally with a gender icon, over a background chosen by
 * gender. Its icon and text children are bound by id in onFinishInflate, so the setters need the
 * view to be inflated from a layout first.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;

public class UserAgeTagView extends LinearLayout {
    private ImageView genderIcon;
    private TextView ageText;

    public UserAgeTagView(Context context) {
        this(context,null);
    }

    public UserAgeTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAgeTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        genderIcon = (ImageView) findViewById(R.id.layout_user_age_tag_iv);
        ageText = (TextView) findViewById(R.id.layout_user_age_tag_tv);
    }

    /**
     * True selects the boy icon and the blue background, and false selects the girl icon and the
     * pink one.
     */
    public void setGenderAndAge(boolean gender,int age){
        if(age<0){
            // Negative ages are clamped, so -3 is shown as 0.
            age=0;
        }
        genderIcon.setImageResource(gender ? R.mipmap.ic_boy : R.mipmap.ic_girl);
        setBackgroundResource(gender ? R.drawable.bg_blue_dark_solid_corner_2dp_shape : R.drawable.bg_pink_solid_corner_2dp_shape);
        // Concatenating with an empty string turns the int into its decimal text.
        ageText.setText("" + age);
    }

    public void setOnlyAge(int age){
        if(age<0){
            age=0;
        }
        // Clearing the drawable hides the gender icon, and the background matches the one used
        // when gender is true.
        genderIcon.setImageDrawable(null);
        setBackgroundResource(R.drawable.bg_blue_dark_solid_corner_2dp_shape);
        ageText.setText("" + age);
    }

}
