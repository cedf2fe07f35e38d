/*
 * Edits the movie-date matching settings: a cinema picked on a separate screen, a match gender
 * from a picker, and an age range on a 12–40 slider. On start it loads the user's saved details,
 * clamps them into range and fills the form; confirm sends them as a user update. After a
 * successful update the details are requested again, and when that request ends a local broadcast
 * tells the date list to reload and the screen closes. The saving and saved flags carry this
 * sequence across the two callbacks.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.dialog.GenderPicker;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MineMenuItemView;
import com.jaygoo.widget.RangeSeekBar;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.UserUpdateQuery;

public class MovieDateSetFragment extends BaseNetFragment{
  /**
   * Identifies the cinema picker's result in onActivityResult.
   */
  private static final int REQUEST_CODE_CINEMA = 22;

  /**
   * Slider bounds. Loaded values are clamped to them, and a maximum equal to MAX_AGE is shown as
   * "40+".
   */
  private static final int MIN_AGE = 12;
  private static final int MAX_AGE = 40;
  private String cinemaId;
  private String cinemaName;
  /**
   * Also the value used when the server's gender fails isValidGender.
   */
  private int matchSex = 3;
  private int matchAgeMin = MIN_AGE;
  private int matchAgeMax = MAX_AGE;

  private MineMenuItemView addressItem;
  private MineMenuItemView sexItem;
  private GenderPicker sexDialog;
  private TextView ageRangeText;
  private RangeSeekBar ageSeekBar;
  private TextView confirmButton;

  @Override
  public void onNetResult(boolean isSuccess, String msg) {

  }

  @Override
  public String getBaseUrl() {
    return null;
  }

  @Override
  public String getApiPath() {
    return null;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_movie_date_set, container, false);
  }

  @Override
  public void initView2() {
    setTitle("约影设置", true);

    addressItem = findView(R.id.fg_movie_date_set_item_address);
    sexItem = findView(R.id.fg_movie_date_set_item_sexy);
    ageRangeText = findView(R.id.fg_movie_date_set_tv_age_range);
    confirmButton = findView(R.id.fg_movie_date_set_tv_confirm);

    addressItem.setOnClickListener(clickListener);
    sexItem.setOnClickListener(clickListener);
    confirmButton.setOnClickListener(clickListener);

    addressItem.setLineVisible(false);
    addressItem.setIconVisible(false);
    addressItem.setName("约电影");
    addressItem.setRightTipColorRes(R.color.grey_normal_text);
    addressItem.setRightTip("请选择");

    sexItem.setLineVisible(false);
    sexItem.setIconVisible(false);
    sexItem.setName("匹配性别");
    sexItem.setRightTipColorRes(R.color.grey_normal_text);
    sexItem.setRightTip("全部");

    ageSeekBar = findView(R.id.fg_movie_date_set_seekBar);
    ageSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
      @Override
      public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        Logger.info("min: " + min + "max: " + max + "isFromUser: " + isFromUser);
        Logger.info("min: " + (int)min + "max: " + (int)max);
        // Only user drags update the fields; floats are truncated, e.g. 25.7 becomes 25.
        if(isFromUser){
          int imin = (int)min;
          int imax = (int)max;
          matchAgeMin = imin;
          matchAgeMax = imax;
          setAgeRange(imin, imax);
        }
      }
    });
    ageSeekBar.setRange(MIN_AGE, MAX_AGE);
  }

  @Override
  public void initData() {
    setAgeRange(matchAgeMin, matchAgeMax);
    // Starts a silent detail load; loadCallback then repeats it once non-silently.
    setSaving(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sexDialog != null) {
      sexDialog.release();
      sexDialog = null;
    }
  }

  private void showSexDialog() {
    if (sexDialog == null) {
      // Built once and reused. A selection updates the tip and matchSex at once, but nothing is
      // sent until confirm.
      sexDialog = new GenderPicker(activity) {
        @Override
        public void onGenderSelected(int gender, String tip) {
          sexItem.setRightTip(tip);
          matchSex = gender;
        }
      };
      sexDialog.setChecked(true);
    }
    sexDialog.show();
  }

  private void setAgeRange(int min, int max) {
    ageSeekBar.setValue(min, max);
    // For example, 18 and 40 show "18-40+", while 18 and 30 show "18-30".
    ageRangeText.setText(min + "-" + (max == MAX_AGE ? "40+" : max));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // =========== 选择影院相关 ===========
    case REQUEST_CODE_CINEMA:
      // A cancelled pick or missing data keeps the previous cinema.
      if (resultCode == Activity.RESULT_OK && data != null) {
        cinemaId = data.getStringExtra("cinemaId");
        cinemaName = data.getStringExtra("cinemaName");
        addressItem.setRightTip(cinemaName);
      }
      break;

    default:
      break;
    }
  }

  View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.fg_movie_date_set_item_address:
        // 约电影
        ActivityNavigator.openCinemaList(activity, cinemaId, REQUEST_CODE_CINEMA);
        break;
      case R.id.fg_movie_date_set_item_sexy:
        // 匹配性别
        showSexDialog();
        break;
      case R.id.fg_movie_date_set_tv_confirm:
        // A cinema is required before submitting; gender and ages always have values.
        if (TextUtils.isEmpty(cinemaId)) {
          AppUtils.showToast(activity, "请选择约电影");
        } else {
          submitUpdate();
        }
        break;

      default:
        break;
      }
    }
  };

  /**
   * Rebuilds the form from the fields: a missing cinema id or name shows the placeholder, and an
   * invalid gender shows "全部".
   */
  private void refreshItems() {
    if (!TextUtils.isEmpty(cinemaId) && !TextUtils.isEmpty(cinemaName)) {
      addressItem.setRightTip(cinemaName);
    } else {
      addressItem.setRightTip("请选择");
    }
    if(DisplayUtils.isValidGender(matchSex)){
      sexItem.setRightTip(DisplayUtils.getGenderText(matchSex));
    } else {
      sexItem.setRightTip("全部");
    }
    setAgeRange(matchAgeMin, matchAgeMax);
  }

  /**
   * Sends the current field values, with action fixed at 2.
   */
  private void submitUpdate() {
    UserUpdateRequest request = new UserUpdateRequest();
    UserUpdateQuery body = new UserUpdateQuery();
    body.action = 2;
    body.cinemaId = cinemaId;
    body.matchSex = matchSex;
    body.matchAgeMin = matchAgeMin;
    body.matchAgeMax = matchAgeMax;
    request.setQuery(body);
    getRequestHelper().sendUserUpdate(request, updateCallback);
  }

  LoginCallback updateCallback = new LoginCallback(){
    @Override
    public void onResponse(Object o) {
      ApiResponse response = (ApiResponse) o;
      ResultUtils.showErrorMessage(activity, response);
      if (ResultUtils.isSuccess(response)) {
        // saved is set before the reload so its handleResult leaves the form alone and its onAfter
        // broadcasts and closes the screen.
        saved = true;
        setSaving(false);
      }
    }
  };

  // ==========网络数据请求============
  private boolean saved;
  private boolean saving;
  /**
   * The flag is also what loadCallback reports from isSilent, so true means a silent request.
   */
  private void setSaving(boolean saving) {
    this.saving = saving;
    getRequestHelper().requestUserDetails(saving, null, loadCallback);
  }

  ResultCallback loadCallback = new ResultCallback() {

    @Override
    public Context getContext() {
      return activity;
    }

    @Override
    public String getUrlId() {
      return null;
    }

    @Override
    public ApiClient getCacheStore() {
      return getDataManager();
    }

    @Override
    public boolean isSilent() {
      return saving;
    }

    @Override
    public void handleResult(UserDetail result) {
      super.handleResult(result);
      // After a save the reloaded details are not copied, so the form is not overwritten before
      // the screen closes.
      if (!saved && ResultUtils.isSuccess(result)) {
        cinemaId = result.cinemaId;
        cinemaName = result.cinemaName;
        matchAgeMin = result.matchAgeMin;
        matchAgeMax = result.matchAgeMax;
        if(DisplayUtils.isValidGender(result.matchSex)){
          matchSex = result.matchSex;
        } else {
          matchSex = 3;
        }

        // Clamping example: server values 10 and 50 become 12 and 40; 30 and 20 become 30 and 31.
        if(matchAgeMin < MIN_AGE){
          matchAgeMin = MIN_AGE;
        }
        if(matchAgeMax > MAX_AGE){
          matchAgeMax = MAX_AGE;
        }
        if(matchAgeMax < matchAgeMin){
          matchAgeMax = matchAgeMin +1;
        }
        refreshItems();
      }
      // After the silent load, one non-silent repeat; it clears saving, so the chain stops there.
      if (saving) {
        setSaving(false);
      }
    }

    @Override
    public void onAfter() {
      super.onAfter();
      // saved is true only after a successful update. Resetting it afterwards keeps later loads
      // from closing the screen.
      if (saved) {
        LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_movie_date_set_success"));
        onBackClick();
      }
      saved = false;
    }
  };
}
