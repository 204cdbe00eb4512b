/*
 * Profile screen that shows the cached user's nickname, phone, avatar and home and company
 * addresses from UserCache, and lets the user change them or log out. To change the avatar, the
 * user picks camera or gallery from an action sheet, imagePickerCallback crops the image to a
 * 300x300 oval, uploadAvatar uploads the file, and saveAvatar sends the returned url to
 * Updateuserinfo; on success it updates the cache and posts UpdateUserInfoEvent. Addresses chosen
 * in ChoiceLocationActivity come back through onActivityResult with request code 1 for home or 2
 * for company, and are saved to the server and shown. Logout is confirmed in a second action sheet
 * whose clicks reach this activity's onItemClick.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.common.widget.imagepicker.ImagePicker;
import com.obdavel.common.widget.imagepicker.cropper.CropImage;
import com.obdavel.common.widget.imagepicker.cropper.CropImageView;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.base.BaseProtocol;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.Updateuserinfo;
import com.obdavel.xianyidian.data.network.loader.UploadPhotosLoader;
import com.obdavel.xianyidian.data.network.loader.UserLogout;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.ErrorEvent;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.model.params.UpdateimageModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.roadplan.activity.ChoiceLocationActivity;
import com.obdavel.xianyidian.module.view.CircleImageView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.RestorationPswActivity;
import com.obdavel.xianyidian.sdk.braodcast.BroadcastHelper;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ActivityLayout(R.layout.activity_my_profile)
@Route(path = "/yidian/presenter/myProfile")
public class MyProfileActivity extends BaseActivity implements DialogItemListener {

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_location_home)
    TextView tvLocationHome;

    @BindView(R.id.tv_location_company)
    TextView tvLocationCompany;

    @BindView(R.id.head_image)
    CircleImageView headImageView;

    private boolean uploadingAvatar = false;
    /**
     * Shared by the avatar sheet and the logout sheet; each time a sheet is shown it replaces the
     * reference.
     */
    private MessageDialog actionSheet;
    /**
     * Built in initView; onActivityResult hands every result to it, so it must exist before any
     * result arrives.
     */
    private ImagePicker imagePicker;
    /**
     * Snapshot read in loadUserInfo; updateUserInfo reads this field rather than asking UserCache
     * again.
     */
    private User user;

    /**
     * Latest picks returned by ChoiceLocationActivity; each stays null until a pick for it
     * returns.
     */
    private RoadPlanLocationEntity homeLocation;
    private RoadPlanLocationEntity companyLocation;

    @BindView(R.id.btn_tuichu)
    Button btnTuichu;
    @BindView(R.id.ll_changepsw)
    LinearLayout llChangepsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so updateUserInfo receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initTitle() {
        titleBar.setTitle("个人资料");
    }

    @Override
    protected boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        imagePicker = new ImagePicker();

        loadUserInfo();
    }

    private void loadUserInfo() {
        user = UserCache.getInstance().getUser();
        if (user != null) {
            // A null or empty nickname clears the name text, while an empty phone, avatar or
            // address leaves whatever the layout already shows.
            if (user.nick != null && user.nick.length() > 0) {
                tvName.setText(user.nick);
            }else{
                tvName.setText("");
            }
            if (!TextUtils.isEmpty(user.phone)) {
                tvPhone.setText(user.phone);
            }

            //头像
            if (!TextUtils.isEmpty(user.head)) {
                ImageLoader.getInstance().displayImage(user.head, headImageView, ImageOptions.AVATAR);
            }
            // 家庭住址
            if (user.address != null && !TextUtils.isEmpty(user.address)) {
                tvLocationHome.setText(user.address);
            }
            // 公司地址
            if (user.company != null && !TextUtils.isEmpty(user.company)) {
                tvLocationCompany.setText(user.company);
            }
        }
    }

    private void showAvatarSheet() {
        // Item index 0 is the camera and 1 the gallery; the cancel button is not an item and
        // reaches neither branch.
        actionSheet = new MessageDialog(null, null, "取消", new String[]{"拍照", "手机相册"}, null, context, MessageDialog.DialogStyle.ActionSheet, new DialogItemListener() {
            @Override
            public void onItemClick(Object sender, int itemIndex) {
                // Title and cropping are set before either source starts, so both paths end in
                // onCropImage.
                imagePicker.setTitle("设置头像");
                imagePicker.setCropImage(true);
                if (itemIndex == 0) {
                    requestCameraPermission();
                } else if (itemIndex == 1) {
                    pickFromGallery();
                }
            }
        });
        actionSheet.show();
    }

    private void requestCameraPermission() {
        // The camera starts only after CAMERA is granted; a denial only shows a toast.
        PermissionRequest.with(this).request()
                .permission("android.permission.CAMERA")
                .onGranted(data -> {
                    imagePicker.startCamera(this, imagePickerCallback);
                })
                .onDenied(data -> showToast("相机权限被禁止"))
                .start();
    }

    private void pickFromGallery() {
        imagePicker.startGallery(this, imagePickerCallback);
    }

    private void uploadAvatar(List<String> fileUrls) {
        showLoading("正在上传...", false, null);
        // The single cropped file path is uploaded on its own.
        UploadPhotosLoader uploadListLoader = new UploadPhotosLoader(fileUrls, 1);
        uploadListLoader.load(new BaseProtocol.LoadImageListener() {
            @Override
            public void onLoadEnd(int pageflag, Object model) {
                // Every completed load is treated as success, and its model is cast to
                // UpdateimageModel.
                onSuccess(pageflag, (UpdateimageModel) model);
            }

            @Override
            public void onProgress(long currentLength, long totalLength) {
                Logger.debug("Upload avatar progress :" + currentLength);
            }

            public void onSuccess(int flag, UpdateimageModel model) {
                Logger.debug("Upload avatar successfully.");
                saveAvatar(model);
            }

            @Override
            public void onLoadError(int flag, int errCode, String errMsg) {
                Logger.debug("Upload avatar failed. errCode:" + errCode + ", errMsg:");
                Logger.log(errMsg);
                // As on a failed save: the local crop is not shown as the avatar.
                headImageView.setImageResource(R.drawable.ic_def_user);
                showToast("上传头像失败");
                hideLoading();
            }
        });
    }

    public void saveAvatar(UpdateimageModel uploadPhotosModel) {
        // The url returned by the upload becomes the new head value sent to the profile update.
        Updateuserinfo loader = new Updateuserinfo(uploadPhotosModel.url);
        loader.load(new LoaderListener() {
            public void onSuccess(int flag, BaseData baseData) {
                showToast("成功设置头像");
                hideLoading();
                // The cache is reread here instead of using the user field, then updated with the
                // new head url and written back.
                User user = UserCache.getInstance().getUser();
                user.head = uploadPhotosModel.url;
                UserCache.getInstance().setUser(user);
                uploadingAvatar = false;
                ImageLoader.getInstance().displayImage(user.head, headImageView, ImageOptions.AVATAR);
                hideLoading();
                // This activity is registered too, so updateUserInfo runs as well as any other
                // subscribers.
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }

            @Override
            public void onLoadError(int flag, int errCode, String errMsg) {
                // onCropImage already showed the local crop, so a failed save resets the view to
                // the default avatar.
                headImageView.setImageResource(R.drawable.ic_def_user);
                showToast("上传失败");
                uploadingAvatar = false;
                hideLoading();
            }

            @Override
            public void onLoadEnd(int pageflag, Object model) {
                onSuccess(pageflag, (BaseData) model);
            }
        });
    }

    private ImagePicker.ImagePickerCallback imagePickerCallback = new ImagePicker.ImagePickerCallback() {

        @Override
        public void cropConfig(CropImage.Builder options) {
            // Oval guide, 1:1 aspect and a requested size of 300x300, with auto zoom and
            // guidelines off.
            options.setAutoZoomEnabled(false).setGuidelines(CropImageView.Guidelines.OFF).setCropShape(CropImageView.CropShape.OVAL).setRequestedSize(300, 300).setAspectRatio(1, 1);
        }

        @Override
        public void onPickImage(Uri imageUri) {
        }

        @Override
        public void onCropImage(Uri imageUri) {
            // The crop is shown at once, before the upload finishes; both failure paths put back
            // the default image.
            headImageView.setImageURI(imageUri);
            List<String> uploadList = new ArrayList<String>();
            uploadList.add(imageUri.getPath());
            uploadAvatar(uploadList);
        }
    };

    @OnClick({R.id.ll_head, R.id.tv_name,
            R.id.rl_location_home, R.id.rl_location_company, R.id.ll_changepsw, R.id.btn_tuichu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                ActivityLauncher.startActivity(context, new Intent(context, SetUserNameActivity.class));
                break;
            case R.id.ll_head:
                showAvatarSheet();
                break;
            case R.id.rl_location_home:
                // Request codes 1 and 2 tell home from company when onActivityResult receives the
                // picked location.
                ActivityLauncher.startActivityForResult(this,
                        new Intent(this, ChoiceLocationActivity.class)
                                .putExtra("fromSetting", true), 1);
                break;
            case R.id.rl_location_company:
                ActivityLauncher.startActivityForResult(this,
                        new Intent(this, ChoiceLocationActivity.class)
                                .putExtra("fromSetting", true), 2);
                break;
            case R.id.ll_changepsw:
                // The same event name is sent to both Umeng and EventTracker before the password
                // screen opens.
                com.umeng.analytics.MobclickAgent.onEvent(context, "restorationPsw");
                EventTracker.track(context, "restorationPsw");
                Intent intent = new Intent(context, RestorationPswActivity.class);
                intent.putExtra("setting_psw_type", 2);
                ActivityLauncher.startActivity(context, intent);
                break;
            case R.id.btn_tuichu:
                // The logout sheet passes this activity as its listener, so its single item lands
                // in onItemClick below.
                if (UserCache.getInstance().isLogined()) {
                    actionSheet = new MessageDialog(null, null, "取消", new String[]{"退出登录"}, null, context, MessageDialog.DialogStyle.ActionSheet, this);
                    actionSheet.show();
                } else {
                    ToastUtil.show("您还未登录");
                }
                break;
        }
    }

    @Subscribe
    public void updateUserInfo(UpdateUserInfoEvent event) {
        if(user != null) {
            // 昵称
            if (user.nick != null && user.nick.length() > 0) {
                // With a nickname present, the name view stops accepting clicks, so tapping it no
                // longer opens SetUserNameActivity; an empty nickname makes it clickable again.
                tvName.setClickable(false);
                tvName.setText(user.nick);
            }else{
                tvName.setClickable(true);
                tvName.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to the image picker, which handles camera and gallery returns;
        // location handling follows only for RESULT_OK with data.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is missing, the matching field becomes null and saveLocation then sends
            // nothing.
            RoadPlanLocationEntity location = (RoadPlanLocationEntity) data.getSerializableExtra("RoadPlanLocationEntity");
            if (requestCode == 1) {
                homeLocation = location;
            } else if (requestCode == 2) {
                companyLocation = location;
            }
            saveLocation(requestCode);
            // Both address views are refreshed, not only the one that changed.
            refreshAddressViews();

        }
    }

    private void refreshAddressViews() {
        if (homeLocation != null) {
            tvLocationHome.setText(homeLocation.address);
        }
        if (companyLocation != null) {
            tvLocationCompany.setText(companyLocation.address);
        }
    }

    private void saveLocation(int requestCode) {
        // Only the address matching the request code is sent; any other code sends nothing.
        if (requestCode == 1 && homeLocation != null) {
            saveHomeAddress(homeLocation);
        } else if (requestCode == 2 && companyLocation != null) {
            saveCompanyAddress(companyLocation);
        }
    }

    public void saveHomeAddress(final RoadPlanLocationEntity entity) {
        Updateuserinfo loader = new Updateuserinfo();
        loader.updateHomeAddress(entity);
        loader.load(new LoaderListener() {
            public void onSuccess(int flag, BaseData baseData) {
                showToast("成功设置地址");
                // The home location is written to the cache only after the server accepts it.
                UserCache.getInstance().setRoadPlanHomeLocation(entity);

            }

            @Override
            public void onLoadError(int flag, int errCode, String errMsg) {
                showToast("设置失败");
            }

            @Override
            public void onLoadEnd(int pageflag, Object model) {
                onSuccess(pageflag, (BaseData) model);
            }
        });
    }

    public void saveCompanyAddress(final RoadPlanLocationEntity entity) {
        Updateuserinfo loader = new Updateuserinfo();
        loader.updateCompanyAddress(entity);
        loader.load(new LoaderListener() {
            public void onSuccess(int flag, BaseData baseData) {
                showToast("成功设置地址");
                // As with the home address, the cache changes only on a successful response.
                UserCache.getInstance().setRoadPlanCompanyLocation(entity);
            }

            @Override
            public void onLoadError(int flag, int errCode, String errMsg) {
                showToast("设置失败");
            }

            @Override
            public void onLoadEnd(int pageflag, Object model) {
                onSuccess(pageflag, (BaseData) model);
            }
        });
    }

    @Override
    public void onItemClick(Object sender, int itemIndex) {
        // Index 0 is the only item, the logout entry.
        if (itemIndex == 0) {
            UserLogout userLogout = new UserLogout();
            userLogout.setLoadListener(new LoaderListener() {
                @Override
                public void onLoadEnd(int pageflag, Object model) {
                    onSuccess(pageflag, (BaseData) model);
                }

                public void onSuccess(int flag, BaseData model) {
                    clearSessionAndExit();
                }

                @Override
                public void onLoadError(int flag, int errCode, String errMsg) {
                    Logger.e("User logout failed. errCode:" + errCode + ", errMsg:");
                    Logger.log(errMsg);
                    // errCode 100 is handled like a successful logout; any other error only logs.
                    if (errCode == 100) {
                        clearSessionAndExit();
                    }
                }
            });
            userLogout.reload();
        }
    }

    private void clearSessionAndExit() {
        // Clears the cached session, broadcasts logout, resets the JPush alias and tags, posts
        // ErrorEvent(0), then shows a toast and closes this screen.
        UserCache.getInstance().clear();
        BroadcastHelper.sendLogoutBroadcast(getApplicationContext());
        JPushInterface.setAliasAndTags(getApplication(), "", new HashSet<String>());
        EventBus.getDefault().post(new ErrorEvent(0));

        showToast("已退出登录");
        finish();
    }
}
