/*
 * Shows the user profile returned by UserInfoAPI and lets the user replace the avatar. initData
 * prepares BaseCameraController with a save folder and file name, requests user info, and
 * registers a callback that uploads each captured or picked image through UpLoadAPI.
 * getUserInfoSuccess fills five TextRightTextView rows, retitling them for an enterprise account,
 * and draws the avatar as a circle. Tapping right_back opens an action sheet whose choice starts
 * the camera or the gallery; a successful upload shows the new avatar and posts RefreshUserEvent
 * on EventBus.
 */
package com.vallator.chibrain.module_common.controller;

import android.view.View;
import android.widget.ImageView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallator.chibrain.base.Constant;
import com.vallator.chibrain.base.controller.BaseCameraController;
import com.vallator.chibrain.base.event.RefreshUserEvent;
import com.vallator.chibrain.base.network.api.UpLoadAPI;
import com.vallator.chibrain.base.network.api.UserInfoAPI;
import com.vallator.chibrain.base.network.contract.UpLoadContract;
import com.vallator.chibrain.base.network.contract.UserInfoContract;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.model.UploadImageEntity;
import com.vallator.chibrain.base.presenter.UpLoadPresenter;
import com.vallator.chibrain.base.presenter.UserInfoPresenter;
import com.vallator.chibrain.base.view.ActionSheet;
import com.vallator.chibrain.base.view.TextRightTextView;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.UserInfoActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.mes.mbap.utils.DateUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@Presenter(value = {UserInfoPresenter.class, UpLoadPresenter.class})
public class UserInfoController extends BaseViewController implements
        UserInfoContract.View, ActionSheet.ActionSheetListener, UpLoadContract.View{

    @BindByTag("tv_name")
    TextRightTextView tvName;
    @BindByTag("tv_phone")
    TextRightTextView tvPhone;
    @BindByTag("tv_sex")
    TextRightTextView tvSex;
    @BindByTag("tv_company")
    TextRightTextView tvCompany;
    @BindByTag("tv_username")
    TextRightTextView tvUsername;
    // Not bound by tag; initView looks it up by its resource id.
    ImageView imageAvatar;
    @BindByTag("right_back")
    ImageView rightBack;

    // Folder under Constant.FILE_PATH; photos are saved in its pics subfolder, which is the path
    // handed to the camera controller.
    public String WX_PATH = Constant.FILE_PATH + "wx" +
            File.separator;

    //存放照片的文件夹
    public String IMAGE_SAVE_WXPATH = WX_PATH + "pics" +
            File.separator;
    // File name for the photo, built once in initData from DateUtil's formatting of 0L.
    private String headImage;

    UserInfoActivity mActivity;

    public UserInfoController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        imageAvatar = getRootView().findViewById(R.id.imageAvater);
    }

    @Override
    public void initListener() {
        super.initListener();
        rightBack.setOnClickListener(v -> showActionSheet());
    }

    @Override
    public void initData() {
        super.initData();
        mActivity = (UserInfoActivity) context;
        headImage = "brain" + DateUtil.dateFormat(0L) + ".jpg";
        // The camera controller gets its folder and name before any capture can start. Its success
        // listener is registered below so that every image, from camera or gallery, is uploaded.
        mActivity.getController(BaseCameraController.class).init(IMAGE_SAVE_WXPATH, headImage);
        presenterRouter.create(UserInfoAPI.class).getUserInfo();
        mActivity.getController(BaseCameraController.class).setOnSuccessListener(result -> {
            // This loading message stays until upLoadImageSuccess or upLoadImageFailed replaces
            // it.
            mActivity.onLoading("图片正在上传");
            presenterRouter.create(UpLoadAPI.class).upLoadImage(result);
        });
    }

    @Override
    public void getUserInfoSuccess(MyEntity myEntity) {
        // A personal account keeps the row titles from the layout and fills in values only; the
        // other branch retitles every row.
        if (myEntity.isPerson){
            // Disk caching is off, so the avatar is fetched again on each load; the default list
            // image shows as a thumbnail until it arrives.
            Glide.with(context)
                    .load(myEntity.personUserInfo.userAvatarURL)
                    .thumbnail(Glide.with(context).load(R.mipmap.ic_list_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageAvatar);
            tvUsername.setTvBackText(myEntity.personUserInfo.username);
            tvName.setTvBackText(myEntity.personUserInfo.name);
            // Masks the middle of the number, keeping characters 0-2 and 7-10, so 13812345678
            // becomes 138****5678. The number must have at least 11 characters or substring
            // throws.
            tvPhone.setTvBackText(myEntity.personUserInfo.mobile.substring(0, 3) + "****" + myEntity.personUserInfo.mobile.substring(7, 11));
            tvSex.setTvBackText(myEntity.personUserInfo.sex);
            tvCompany.setTvBackText(myEntity.personUserInfo.entName);
        }else {

            Glide.with(context)
                    .load(myEntity.enterpriseUserInfo.userAvatarURL)
                    .thumbnail(Glide.with(context).load(R.mipmap.ic_list_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(imageAvatar);
            // Enterprise values go into the same five rows under new titles, so each row's view
            // name no longer matches what it shows.
            tvUsername.setTitleText("企业名称");
            tvUsername.setTvBackText(myEntity.enterpriseUserInfo.entName);
            tvName.setTitleText("统一社会信用代码");
            tvName.setTvBackText(myEntity.enterpriseUserInfo.entCode);
            tvPhone.setTitleText("法定代表人");
            tvPhone.setTvBackText(myEntity.enterpriseUserInfo.legalPerson);
            tvSex.setTitleText("用户名");
            tvSex.setTvBackText(myEntity.enterpriseUserInfo.username);
            tvCompany.setTitleText("手机号");
            tvCompany.setTvBackText(myEntity.enterpriseUserInfo.mobile);

        }
    }

    @Override
    public void getUserInfoFailed(String errorMsg) {

    }

    /**
     * 拍照照片之后需要上传服务器更改头像
     */
    public void showActionSheet() {
        // The theme is set before the sheet is built so the sheet takes the ActionSheetStyleiOS7
        // style.
        mActivity.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(context, mActivity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is 拍照, the first other button, and starts the camera; any other index, here
        // 从手机相册选择, opens the gallery.
        if (index == 0) {
            mActivity.getController(BaseCameraController.class).startCamera();
        } else {
            mActivity.getController(BaseCameraController.class).startGallery();
        }
    }

    @Override
    public void upLoadImageSuccess(UploadImageEntity uploadImageEntity) {
        // Closes the loading state opened in the camera success listener.
        mActivity.onLoadSuccess("图片上传成功");
        Glide.with(context)
                .load(uploadImageEntity.url)
                .thumbnail(Glide.with(context).load(R.mipmap.ic_list_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                .into(imageAvatar);
        // Tells other subscribers to reload user data now that the avatar has changed.
        EventBus.getDefault().post(new RefreshUserEvent());
    }

    @Override
    public void upLoadImageFailed(String errorMsg) {
        // Ends the loading state with a retry message, and the avatar already shown stays
        // unchanged.
        mActivity.onLoadFailed("图片上传失败，请重新上传");
    }
}
