/*
 * Edits the current user's profile: it loads the user detail (cached first, then from the
 * network), shows each field in a row of menu items, lets the user change the avatar through
 * camera or gallery plus a system crop, and saves everything in one update request. Simple values
 * are picked in dialogs that are created on first use and kept in fields. Nickname, signature,
 * industry, favourite stars and movie types are edited in other activities, whose answers come
 * back through onActivityResult. Saving first uploads any grid pictures that are not yet http URLs
 * and merges the returned paths back into place through indexMap; submitUserInfo then sends the
 * request. A successful update sets userInfoChanged and reloads, and the reload's onAfter syncs
 * the IM nickname and avatar, broadcasts the change and leaves the page.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.base.BasePublishImgGridFragment;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.GeoDataLoader;
import com.android.zenvoria.dialog.BottomTwoButtonDialog;
import com.android.zenvoria.dialog.GenderPicker;
import com.android.zenvoria.dialog.DatePickerDialog;
import com.android.zenvoria.dialog.MaritalStatusDialog;
import com.android.zenvoria.dialog.CityPickerDialog;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.ColorUtils;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.MineMenuItemView;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.url.UrlUtils;
import com.nursenote.utils_library.FileUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.UriUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.UserUpdateQuery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料编辑
 */
public class UserInfoEditFragment extends BasePublishImgGridFragment {

    /**
     * Request codes for the editing activities; the second switch in onActivityResult matches on
     * them and reads each answer from the "result" string extra.
     */
    private static final int REQUEST_SIGNATURE = 10;   // 个人签名
    private static final int REQUEST_INDUSTRY = 11;    // 行业分类
    private static final int REQUEST_NICK_NAME = 12;   // 修改昵称
    private static final int REQUEST_LIKE_STARS = 13;  // 喜爱的明星
    private static final int REQUEST_LIKE_TYPE = 14;   // 喜欢什么类型的电影

    private View iconLayout;                // 头像布局
    private CircleImageView iconView;       // 头像

    /**
     * Row titles by position. initMenuItems pairs entry i with the i-th item it adds to menuItems,
     * so this order must match that adding order, from nickname first to favourite stars last.
     */
    private int[] menuNameIds = {R.string.nick_name, R.string.sexy, R.string.birthday, R.string.emotional_state,
            R.string.area, R.string.industry, R.string.signature, R.string.like_type, R.string.like_stars};
    private List<MineMenuItemView> menuItems;
    private List<View> menuViews;
    private int rightTipColor;
    private MineMenuItemView nickNameItem;
    private MineMenuItemView sexItem;
    private MineMenuItemView birthdayItem;
    private MineMenuItemView emotionalStateItem;
    private MineMenuItemView areaItem;
    private MineMenuItemView industryItem;
    private MineMenuItemView signatureItem;
    private MineMenuItemView likeTypeItem;
    private MineMenuItemView likeStarsItem;
    private int screenWidth;

    private BottomTwoBtnView bottomBar;   // 取消和保存按钮栏

    private GenderPicker sexPicker;
    private DatePickerDialog birthdayPicker;
    private MaritalStatusDialog emotionalStatePicker;
    private BottomTwoButtonDialog photoChooser;   // 图片选择对话框
    private CityPickerDialog regionPicker;        // 城市选择对话框

    /**
     * Gallery request codes. Below Android 7.0 the picked Uri is cropped directly; from 7.0 on it
     * is first turned into a FileProvider Uri.
     */
    private static final int REQUEST_PICK_IMAGE = 100;   // 本地图库选择图片
    private static final int REQUEST_PICK_IMAGE_Q = 101; // 本地图库选择图片（7.0及以上）
    /**
     * Set to a time-stamped name each time the chooser starts the camera or the gallery.
     * getTempImagePath builds every temp path from it, so it must be set before any temp Uri is
     * made.
     */
    private String iconFileName;     // 头像临时文件名
    /**
     * Filled by saveBitmapToTemp and then uploaded as the single avatar image.
     */
    private String iconFilePath;     // 头像临时文件路径

    private int sex;    // 性别
    private String sexName; // 性别名称
    private String birthday;    // 生日
    private int loveStatus; // 情感状态
    private String regionId;    // 地区码
    private String industryId;  // 行业分类Id
    /**
     * Sent as-is in the update. It is passed to the movie type page when that page opens, and
     * replaced from AppState.chosenMovieTypeIds when it returns.
     */
    private List<String> favoriteTypes; // 喜欢的影片类型
    /**
     * Grid paths in display order at the time of saving; onUploadSuccess overwrites the non-http
     * entries in place with the uploaded paths.
     */
    private List<String> originalImages; // 原始图片地址

    /**
     * Maps a position in the upload list to the position of that picture in originalImages;
     * rebuilt on each save.
     */
    private Map<Integer, Integer> indexMap = new HashMap<>();   // 上传图片索引映射表
    private boolean iconIsLocal;   // 头像是否为本地新修改的图片

    /**
     * Grid paths already passed through Article.stripBaseUrl, or null when the grid is empty; this
     * is what submitUserInfo sends.
     */
    private List<String> images;    // 图片地址列表
    private String iconPath;        // 头像地址
    /**
     * Tells onUploadSuccess which upload finished: true for the cropped avatar, false for the grid
     * pictures of a save.
     */
    private boolean iconPicked; // 是否选择了头像
    /**
     * Set when an avatar tap must wait for camera permission, so onPermissionGranted opens the
     * chooser only for that tap.
     */
    private boolean pendingIconEdit;    // 等待编辑头像
    /**
     * Set by a successful update and cleared in requestCallback.onAfter, so only the reload after
     * a save runs the follow-up steps.
     */
    private boolean userInfoChanged;    // 用户信息是否有修改
    private boolean finishAfterSave;    // 提交成功后是否打开下一页面

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_info_edit, container, false);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    /**
     * 设置提交成功后是否打开下一页面
     * @param finishAfterSave true=保存后打开下一页面
     */
    public void setFinishAfterSave(boolean finishAfterSave) {
        this.finishAfterSave = finishAfterSave;
    }

    @Override
    public void initView2() {
        setTitle("编辑个人资料", true);

        rightTipColor = ContextCompat.getColor(activity, R.color.black);
        screenWidth = ColorUtils.getGreyNormalTextColor(activity);
        bottomBar = (BottomTwoBtnView) findView(R.id.fg_user_info_edit_bottom_layout);
        bottomBar.setOnBottomBtnClickListener(bottomListener);
        bottomBar.setTexts("放弃修改", "保存");

        iconView = (CircleImageView) findView(R.id.fg_user_info_edit_iv_icon);
        iconLayout = findView(R.id.fg_user_info_edit_ll_icon);
        iconLayout.setOnClickListener(clickListener);

        // The menu rows are found and given titles and click handlers before the base class's
        // initView2 runs.
        initMenuItems();
        super.initView2();

        // 加载地区码数据
        GeoDataLoader.getInstance(activity).load();
    }

    /**
     * Starts with a cache-allowed load; requestCallback then issues a network load after the
     * cached result is bound.
     */
    @Override
    public void initData() {
        super.initData();
        loadUserInfo(true);
    }

    /**
     * Releases each dialog that was created and clears its field, so a later show would build a
     * new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoChooser != null) {
            photoChooser.release();
            photoChooser = null;
        }
        if (sexPicker != null) {
            sexPicker.release();
            sexPicker = null;
        }
        if (birthdayPicker != null) {
            birthdayPicker.release();
            birthdayPicker = null;
        }
        if (emotionalStatePicker != null) {
            emotionalStatePicker.release();
            emotionalStatePicker = null;
        }
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.fg_user_info_edit_rv;
    }

    @Override
    public int getMaxCount() {
        return 8;
    }

    /**
     * Receives the paths returned for an upload started either by the crop result or by a save;
     * iconPicked decides which case this is.
     */
    @Override
    public void onUploadSuccess(List<String> successPath) {
        if (iconPicked) {   // 单独上传头像
            // After a fresh upload, iconPath holds the path returned by the upload, not a server
            // URL. The flag makes submitUserInfo send that path without passing it through
            // Article.stripBaseUrl.
            iconIsLocal = true;
            iconPath = successPath.get(0);
            ImageLoadUtils.loadUserAvatar(iconView, Article.buildImageUrl(iconPath));
        } else {    // 图片上传成功后，提交其它信息
            for (int i = 0, size = successPath.size(); i < size; i++) {
                int index = indexMap.get(i);
                originalImages.set(index, successPath.get(i));
            }
            // Every entry, old URL or new path, is passed through Article.stripBaseUrl before the
            // submit.
            images = encodeImagePaths(originalImages);
            submitUserInfo();
        }
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onNetResult(boolean load, String errorMsg) {

    }

    /**
     * Opens the chooser only when the grant follows an avatar tap, clearing the flag first so a
     * later grant for another reason does not reopen it.
     */
    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        if (pendingIconEdit) {
            pendingIconEdit = false;
            showPhotoChooser();
        }
    }

    /**
     * 情感状态选择框
     */
    private void showEmotionalStatePicker() {
        // Created once and reused. A selection stores the status code for submitUserInfo and shows
        // its name in the row.
        if (emotionalStatePicker == null) {
            emotionalStatePicker = new MaritalStatusDialog(activity) {
                @Override
                public void onStatusSelected(int status, String statusName) {
                    loveStatus = status;
                    emotionalStateItem.setRightTip(statusName);
                }
            };
        }
        emotionalStatePicker.show();
    }

    /**
     * 性别选择框
     */
    private void showSexPicker() {
        // Keeps the gender code, which is sent on save, and its display name, which is shown in
        // the row.
        if (sexPicker == null) {
            sexPicker = new GenderPicker(activity) {
                @Override
                public void onGenderSelected(int gender, String genderName) {
                    sex = gender;
                    sexName = genderName;
                    sexItem.setRightTip(sexName);
                }
            };
        }
        sexPicker.show();
    }

    /**
     * 显示拍照选择器
     */
    private void showPhotoChooser() {
        // Built once with two actions, camera and gallery. Each action sets a new iconFileName, so
        // the capture, the crop and the saved bitmap share one fresh temp file.
        if (photoChooser == null) {
            photoChooser = new BottomTwoButtonDialog(activity) {

                @Override
                public void onTopClick() {
                    iconFileName = System.currentTimeMillis() + "touxiang.jpg";
                    //调用系统相机
                    try {
                        // The camera writes to the temp Uri. From Android 7.0 that Uri is a
                        // FileProvider one, so read and write grants are added for the camera app;
                        // any failure is only printed.
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定存放拍摄照片的位置
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            grantUriPermissions(intentCamera);
                        }
                        // Code 4 makes onActivityResult crop the captured temp file.
                        activity.startActivityForResult(intentCamera, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBottomClick() {
                    try {
                        iconFileName = System.currentTimeMillis() + "touxiang.jpg";
                        // The EXTRA_OUTPUT added here reuses the temp Uri, but onActivityResult
                        // takes the picked image from the returned data; a missing gallery app
                        // shows a toast.
                        Intent intentPicture = new Intent(Intent.ACTION_PICK, null);
                        intentPicture.setType("image/*");
                        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            grantUriPermissions(intentPicture);
                            activity.startActivityForResult(intentPicture, REQUEST_PICK_IMAGE_Q);
                        } else {
                            activity.startActivityForResult(intentPicture, REQUEST_PICK_IMAGE);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AppUtils.showToast(activity, "找不到本地相册");
                    }
                }
            };
            photoChooser.setTopText("拍照");
            photoChooser.setBottomText("从手机相册选择");
        }
        photoChooser.show();
    }

    /**
     * 出生年月日选择器
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new DatePickerDialog(activity) {
                @Override
                public void onDateSelected(String date) {
                    birthday = date;
                    birthdayItem.setRightTip(date);
                }
            };
        }
        birthdayPicker.show();
    }

    /**
     * 初始化菜单列表
     */
    private void initMenuItems() {
        // Each row layout contains the same item view id, so every MineMenuItemView is looked up
        // inside its own layout rather than from the fragment root.
        menuViews = new ArrayList<>();
        menuItems = new ArrayList<>();
        View nickNameLayout = findView(R.id.fg_user_info_edit_layout_nick_name);
        View sexLayout = findView(R.id.fg_user_info_edit_layout_sexy);
        View birthdayLayout = findView(R.id.fg_user_info_edit_layout_birthday);
        View emotionalStateLayout = findView(R.id.fg_user_info_edit_layout_emotional_state);
        View areaLayout = findView(R.id.fg_user_info_edit_layout_area);
        View industryLayout = findView(R.id.fg_user_info_edit_layout_industry);
        View signatureLayout = findView(R.id.fg_user_info_edit_layout_signature);
        View likeTypeLayout = findView(R.id.fg_user_info_edit_layout_like_type);
        View likeStarsLayout = findView(R.id.fg_user_info_edit_layout_like_stars);
        nickNameItem = (MineMenuItemView) nickNameLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        sexItem = (MineMenuItemView) sexLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        birthdayItem = (MineMenuItemView) birthdayLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        emotionalStateItem = (MineMenuItemView) emotionalStateLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        areaItem = (MineMenuItemView) areaLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        industryItem = (MineMenuItemView) industryLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        signatureItem = (MineMenuItemView) signatureLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        likeTypeItem = (MineMenuItemView) likeTypeLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        likeStarsItem = (MineMenuItemView) likeStarsLayout.findViewById(R.id.layout_mine_menu_item_padtop_layout);
        menuItems.add(nickNameItem);
        menuItems.add(sexItem);
        menuItems.add(birthdayItem);
        menuItems.add(emotionalStateItem);
        menuItems.add(areaItem);
        menuItems.add(industryItem);
        menuItems.add(signatureItem);
        menuItems.add(likeTypeItem);
        menuItems.add(likeStarsItem);
        menuViews.add(nickNameLayout);
        menuViews.add(sexLayout);
        menuViews.add(birthdayLayout);
        menuViews.add(emotionalStateLayout);
        menuViews.add(areaLayout);
        menuViews.add(industryLayout);
        menuViews.add(signatureLayout);
        menuViews.add(likeTypeLayout);
        menuViews.add(likeStarsLayout);
        // Clicks go on the outer layouts, whose ids are what clickListener switches on.
        for (View layout : menuViews) {
            layout.setOnClickListener(clickListener);
        }
        // Every row hides its line and icon, takes its title from menuNameIds at the same index
        // and uses the tip color read in initView2.
        for (int i = 0, size = menuItems.size(); i < size; i++) {
            MineMenuItemView item = menuItems.get(i);
            item.setLineVisible(false);
            item.setIconVisible(false);
            item.setName(menuNameIds[i]);
            item.setRightTipColor(rightTipColor);
        }
    }

    /**
     * 绑定用户资料数据
     * @param res 用户详情
     */
    private void bindUserInfo(UserDetail res) {
        // A null detail changes nothing. Codes and ids go to fields for submitUserInfo, while
        // nickname, signature and stars live only in the row tips and are read back from there on
        // save.
        if (res != null) {
            setPictures(res.imageUrls);
            iconPath = res.avatar;
            // An empty avatar leaves the current image in place.
            if (!TextUtils.isEmpty(iconPath)) {
                ImageLoader.loadImageWithPlaceholder(iconView, iconPath, R.mipmap.ic_img_head_add);
            }
            nickNameItem.setRightTip(res.nickname);
            sex = res.sex;
            sexName = DisplayUtils.getGenderText(sex);
            sexItem.setRightTip(sexName);
            birthday = res.birthday;
            birthdayItem.setRightTip(birthday);
            loveStatus = res.loveStatus;
            emotionalStateItem.setRightTip(DisplayUtils.getMaritalStatusText(loveStatus));
            industryId = res.industryId;
            // The industry text is looked up by id in LookupTables.CATEGORIES, while the region
            // row shows the name the server sent.
            industryItem.setRightTip(LookupTables.CATEGORIES.get(industryId));
            regionId = res.regionCode;
            areaItem.setRightTip(res.regionName);
            signatureItem.setRightTip(res.signature);
            favoriteTypes = res.favoriteTypes;
            likeTypeItem.setRightTip(res.favoriteTypesText);
            likeStarsItem.setRightTip(res.favoriteSuperStars);
        }
    }

    /**
     * 提交个人信息
     */
    private void submitUserInfo() {
        // Builds the whole profile from the current state, so untouched fields are resent with
        // their loaded values. images is null when the grid was empty, and the reply goes to
        // updateCallback.
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();
        query.action = 1;
        query.images = images;
        // A server avatar URL is converted with Article.stripBaseUrl. A freshly uploaded path is
        // sent as it is.
        if (iconIsLocal) {
            query.imagePath = iconPath;
        } else {
            query.imagePath = Article.stripBaseUrl(iconPath);
        }
        query.nickname = nickNameItem.getRightTip();
        query.sex = sex;
        query.birthday = birthday;
        query.loveStatus = loveStatus;
        query.regionId = regionId;
        query.industryId = industryId;
        query.signature = signatureItem.getRightTip();
        query.favoriteTypes = favoriteTypes;
        query.favoriteSuperStars = likeStarsItem.getRightTip();
        request.setQuery(query);

        getRequestHelper().sendUserUpdate(request, updateCallback);
    }

    /**
     * Returns null for a null or empty list; otherwise returns a new list in the same order with
     * each path passed through Article.stripBaseUrl.
     */
    private List<String> encodeImagePaths(List<String> imagePaths) {
        List<String> list = null;
        if (CollectionUtils.isNotEmpty(imagePaths)) {
            list = new ArrayList<>();
            for (String path : imagePaths) {
                list.add(Article.stripBaseUrl(path));
            }
        }
        return list;
    }

    /**
     * 城市选择对话框
     */
    private void showRegionPicker() {
        // Stores the chosen region id for the update and shows the region text. The outer field is
        // named explicitly because the callback parameter shadows it.
        if (regionPicker == null) {
            regionPicker = new CityPickerDialog(activity) {
                @Override
                public void onCitySelected(String regionId, String regionInfo) {
                    Logger.info("regionId: " + regionId + "----> regionInfo: " + regionInfo);
                    UserInfoEditFragment.this.regionId = regionId;
                    areaItem.setRightTip(regionInfo);
                }
            };
        }
        regionPicker.show();
    }

    /**
     * The first switch handles the avatar chain and runs only on RESULT_OK: the camera (4) or the
     * gallery (100/101) leads to cropImage, and the crop result (3) is decoded, saved and
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4: // 拍照返回
                    cropImage(getTempImageUri());
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        Uri uri = data.getData();
                        cropImage(uri);
                    }
                    break;
                case REQUEST_PICK_IMAGE_Q:  // 7.0及以上
                    if (data != null) {
                        Uri uri = data.getData();
                        // From 7.0 on, the picked Uri is resolved to a file path and wrapped again
                        // as a FileProvider Uri under this package's ".provider" authority before
                        // cropping.
                        File file = new File(UriUtils.getPath(activity, uri));
                        String authority = activity.getPackageName() + ".provider";
                        Uri imageUri = FileProvider.getUriForFile(activity, authority, file);
                        cropImage(imageUri);
                    }
                    break;
                case 3: // 对图片裁剪处理结束
                    // Reads the cropped image from the temp file that cropImage named as its
                    // output.
                    Bitmap bitmap = decodeBitmap(getTempImageUri());
                    if (bitmap != null) {
                        // On success the bitmap is rewritten to the temp path, and iconPicked
                        // marks the upload as the avatar. A loading dialog shows while the upload
                        // runs, and its paths are handled in onUploadSuccess.
                        saveBitmapToTemp(bitmap);
                        iconPicked = true;
                        getLoadingDialog().show();
                        List<String> images = new ArrayList<>();
                        images.add(iconFilePath);
                        uploadImages(images);
                    } else {
                        AppUtils.showToast(activity, "裁剪图片失败，请重试");
                    }
                    break;
                default:
                    break;
            }
        }
        // The second switch runs for any result code and acts only when an intent came back.
        switch (requestCode) {
            case REQUEST_SIGNATURE:
                if (data != null) {
                    String signature = data.getStringExtra("result");
                    signatureItem.setRightTip(signature);
                }
                break;
            case REQUEST_INDUSTRY:
                if (data != null) {
                    // The industry page returns an id; the row shows the matching name from
                    // LookupTables.CATEGORIES.
                    industryId = data.getStringExtra("result");
                    industryItem.setRightTip(LookupTables.CATEGORIES.get(industryId));
                }
                break;
            case REQUEST_NICK_NAME:  // 修改昵称
                if (data != null) {
                    String nickName = data.getStringExtra("result");
                    nickNameItem.setRightTip(nickName);
                }
                break;
            case REQUEST_LIKE_STARS:  // 喜欢的明星
                if (data != null) {
                    String likeStars = data.getStringExtra("result");
                    likeStarsItem.setRightTip(likeStars);
                }
                break;
            case REQUEST_LIKE_TYPE:  // 喜欢的影片类型
                if (data != null) {
                    String likeTypes = data.getStringExtra("result");
                    likeTypeItem.setRightTip(likeTypes);
                    // The chosen type list is taken from AppState.chosenMovieTypeIds. Only the display
                    // text comes from the returned intent.
                    favoriteTypes = AppState.chosenMovieTypeIds;
                }
                break;
        }
    }

    /**
     * 获取临时图片地址
     */
    private String getTempImagePath() {
        // Joins the image directory and iconFileName, so callers rely on the chooser having set
        // iconFileName.
        String tempPath = AppUtils.getImageDir();
        return tempPath + File.separator + iconFileName;
    }

    /**
     * 获取临时图片
     * @return 图片地址Uri
     */
    private Uri getTempImageUri() {
        // From Android 7.0 the file is shared through FileProvider with the
        // package-name-plus-".provider" authority; before that a plain file Uri is used.
        String path = getTempImagePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".provider";
            return FileProvider.getUriForFile(activity, authority, new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * 授予输入输出Uri权限
     */
    private void grantUriPermissions(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 解码图片
     * @param uri 图片uri
     */
    private Bitmap decodeBitmap(Uri uri) {
        // Returns null when the stream cannot be opened or decoded, and the crop branch then shows
        // a retry toast.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片到临时文件中
     * @param bitmap 要保存的图片
     */
    public void saveBitmapToTemp(Bitmap bitmap) {
        // iconFilePath is set before writing, so a write error is only printed and the path is
        // still used for the upload.
        iconFilePath = getTempImagePath();
        try {
            FileUtils.saveBitmap(bitmap, new File(iconFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     * @param uri 待裁剪图片的Uri
     */
    public void cropImage(Uri uri) {
        // A null Uri is only logged and no crop starts. The output is always a plain file Uri to
        // the temp path. The input Uri is passed as given with grants from 7.0, converted to a
        // file Uri from 4.4 to below 7.0, and passed as given before 4.4.
        if (uri == null) {
            Logger.error("error", "The uri is not exist.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.putExtra("output", Uri.fromFile(new File(getTempImagePath())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(uri, "image/*");
                grantUriPermissions(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String url = UriUtils.getPath(activity, uri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            // Asks for a 1:1 crop scaled to a 300 by 300 JPEG. return-data is false, so the result
            // is read from the output file rather than from the returned intent.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Code 3 brings the result to the crop branch of onActivityResult.
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * Stores the mode in the inherited useCache field. requestCallback reads that field for
     * isSilent and to decide whether to follow up with a network load.
     */
    private void loadUserInfo(boolean useCache) {
        this.useCache = useCache;
        getRequestHelper().requestUserDetails(useCache, null, requestCallback);
    }

    /**
     * Shows any error message from the update. On success it marks the change and reloads from the
     * network, and that reload's onAfter finishes the save.
     */
    LoginCallback updateCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse apiResponse) {
            ResultUtils.showErrorMessage(activity, apiResponse);
            if (ResultUtils.isSuccess(apiResponse)) {
                userInfoChanged = true;
                loadUserInfo(false);
            }
        }
    };

    BottomTwoBtnView.OnBottomBtnClickListener bottomListener = new BottomTwoBtnView.OnBottomBtnClickListener() {
        @Override
        public void onLeftClick() {
            // Cancel leaves the page without sending anything.
            onBackClick();
        }

        @Override
        public void onRightClick() {
            // Save uploads only the non-http grid paths. When none need upload, or the grid is
            // empty, the update is sent right away.
            List<String> images = getPicPaths();
            if (CollectionUtils.isNotEmpty(images)) {
                originalImages = images;
                indexMap.clear();
                List<String> needUploadImages = new ArrayList<>();
                // index counts only the pictures that go to upload, so the indexMap keys run 0, 1,
                // 2… in upload order.
                for (int i = 0, size = images.size(), index = 0; i < size; i++) {
                    String picPath = images.get(i);
                    if (!UrlUtils.isHttpUrl(picPath)) { // 只上传新添加的图片
                        needUploadImages.add(picPath);
                        indexMap.put(index++, i);
                    }
                }
                if (CollectionUtils.isNotEmpty(needUploadImages)) {
                    // Marks the upload as grid pictures, so onUploadSuccess merges them and
                    // submits.
                    iconPicked = false;
                    uploadImages(needUploadImages);
                } else {
                    UserInfoEditFragment.this.images = encodeImagePaths(images);
                    submitUserInfo();
                }
            } else {    // 没有选择图片
                UserInfoEditFragment.this.images = null;
                submitUserInfo();
            }
        }
    };

    /**
     * Routes taps by view id. Pickers open as dialogs, and text or list fields open other
     * activities with their matching request code and current value.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_user_info_edit_ll_icon:    // 点击头像
                    // When isDecorationEnabled() is true, the chooser waits for camera permission
                    // through pendingIconEdit and onPermissionGranted.
                    if (isDecorationEnabled()) {
                        pendingIconEdit = true;
                        requestCameraPermission();
                    } else {
                        showPhotoChooser();
                    }
                    break;
                case R.id.fg_user_info_edit_layout_nick_name:  // 修改昵称
                    // Nickname, signature and stars each pass a different number to
                    // openUserContentInput, as given here.
                    ActivityNavigator.openUserContentInput(activity, 2, nickNameItem.getRightTip(), REQUEST_NICK_NAME);
                    break;
                case R.id.fg_user_info_edit_layout_sexy:    // 性别
                    showSexPicker();
                    break;
                case R.id.fg_user_info_edit_layout_birthday:    // 出生日期
                    showBirthdayPicker();
                    break;
                case R.id.fg_user_info_edit_layout_emotional_state:    // 情感状态
                    showEmotionalStatePicker();
                    break;
                case R.id.fg_user_info_edit_layout_area:    // 地区
                    showRegionPicker();
                    break;
                case R.id.fg_user_info_edit_layout_industry:    // 行业分类
                    ActivityNavigator.openIndustryList(activity, industryId, false, REQUEST_INDUSTRY);
                    break;
                case R.id.fg_user_info_edit_layout_signature:    // 个人签名
                    ActivityNavigator.openUserContentInput(activity, 1, signatureItem.getRightTip(), REQUEST_SIGNATURE);
                    break;
                case R.id.fg_user_info_edit_layout_like_type:    // 喜欢的影片类型
                    ActivityNavigator.openMovieTypeList(activity, favoriteTypes, REQUEST_LIKE_TYPE);
                    break;
                case R.id.fg_user_info_edit_layout_like_stars:    // 喜欢的明星
                    ActivityNavigator.openUserContentInput(activity, 3, likeStarsItem.getRightTip(), REQUEST_LIKE_STARS);
                    break;
            }
        }
    };

    ResultCallback requestCallback = new ResultCallback() {

        @Override
        public void onResponse(Object o) {
            handleResult((UserDetail) o);
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getUrlId() {
            return null;
        }

        // The cached load runs silently; the network follow-up does not.
        @Override
        public boolean isSilent() {
            return useCache;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs only after a successful save. It pushes the stored user name and image path to
            // the IM profile, with the outcome only logged. It then broadcasts
            // "broadcast_user_info_change", opens the next page if finishAfterSave is set, and
            // leaves.
            if (userInfoChanged) {
                FriendshipManagerPresenter.setMyNickAndIconUrl(UserPrefs.getUserName(activity),
                        UserPrefs.getUserImagePath(activity), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Logger.info("onSuccess---设置资料失败");
                    }

                    @Override
                    public void onSuccess() {
                        Logger.info("onSuccess---设置资料成功");
                    }
                });
                // Cleared before navigating, so a further load does not repeat these steps.
                userInfoChanged = false;
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_user_info_change"));
                if (finishAfterSave) {
                    ActivityNavigator.openMovieDateSet(activity);
                }
                onBackClick();
            }
        }

        // Binds only successful results. Each cached result triggers one network load, and that
        // load has useCache false, so the chain stops there. Example: initData, then the cached
        // detail is bound, then the network detail is bound again.
        @Override
        public void handleResult(UserDetail userDetail) {
            super.handleResult(userDetail);
            if (ResultUtils.isSuccess(userDetail)) {
                bindUserInfo(userDetail);
            }
            if (useCache) {
                loadUserInfo(false);
            }
        }

        // Returns getDataManager() as the store used for cached loads.
        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }
    };
}
