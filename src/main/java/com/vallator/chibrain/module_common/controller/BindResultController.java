/*
 * Shows the user's current company binding, fetched once in initData through getBindResult.
 * getBindResultSuccess stores enterpriseId and sets up the submit button by bindStatus: "0"
 * disables it, "1" offers unbinding and "2" offers a new application. A click on the submit button
 * either restarts the bind flow, when its label is 重新申请, or opens a confirm dialog that sends
 * cancelBind. Both cancel callbacks close that dialog.
 */
package com.vallator.chibrain.module_common.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallator.chibrain.base.network.api.ResultAPI;
import com.vallator.chibrain.base.network.contract.ResultContract;
import com.vallator.chibrain.base.network.model.BindResultEntity;
import com.vallator.chibrain.base.presenter.BindResultPresenter;
import com.vallator.chibrain.base.view.CommonDialog;
import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.BindResultActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

@Presenter(BindResultPresenter.class)
public class BindResultController extends BaseViewController implements ResultContract.View, View.OnClickListener {
    @BindByTag("tv_submit")
    TextView tvSubmit;
    @BindByTag("tv_company_code")
    TextTextLineView tvComCode;
    @BindByTag("tv_com_name")
    TextTextLineView tvComName;
    @BindByTag("tv_unbind")
    TextView tvUnbind;
    @BindByTag("tv_notice")
    TextView tvNotice;
    @BindByTag("tv_name")
    TextView tvName;
    @BindByTag("tv_notice2")
    TextView tvNotice2;
    /**
     * Built once when the controller is created and reused for every unbind confirmation.
     */
    private CommonDialog commonDialog = new CommonDialog(context);
    /**
     * Null until getBindResultSuccess runs; the confirm dialog sends it as it stands.
     */
    String enterpriseId;
    ImageView imageAvatar;
    private BindResultActivity mActivity;
    public BindResultController(View rootView) {
        super(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        mActivity= (BindResultActivity)context;
        // The binding state is requested once when the screen's data is set up.
        presenterRouter.create(ResultAPI.class).getBindResult();
    }

    @Override
    public void initListener() {
        super.initListener();
        tvSubmit.setOnClickListener(this::onClick);
    }

    @Override
    public void initView() {
        super.initView();
        tvComCode.setTitleText("统一社会代码");
        tvComName.setTitleText("绑定企业名称");
        imageAvatar=getRootView().findViewById(R.id.imageAvater);
        tvName.setText(getIntent().getExtras().getString("NAME"));
        Glide.with(context).load(getIntent().getExtras().getString("AVATER"))
                .thumbnail(Glide.with(imageAvatar).load(R.mipmap.ic_icon_default))
                .skipMemoryCache(false)
                .apply(RequestOptions.bitmapTransform( new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageAvatar);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // The branch depends on the label text, which is set to 重新申请 only for bindStatus "2".
            // Any other label, including the one shown before a result arrives, opens the unbind
            // dialog.
            if (tvSubmit.getText().toString().equals("重新申请")){
                Bundle bundle=new Bundle();
                bundle.putString("MOBILE",getIntent().getExtras().getString("MOBILE"));
                bundle.putString("NAME",getIntent().getExtras().getString("NAME"));
                bundle.putString("AVATER",getIntent().getExtras().getString("AVATER"));
                // Opens the bind screen with the same extras before this one closes.
                IntentRouter.go(context,"BIND",bundle);
                mActivity.finish();
            }else{
                commonDialog.setMessage("确认解除企业绑定").setTitle("确认").setPositive("确认").setNegative("取消")
                        .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // enterpriseId comes from the last getBindResult response. The dialog
                        // stays open until cancelBindSuccess or cancelBindFailed dismisses it.
                        presenterRouter.create(ResultAPI.class).cancelBind(enterpriseId);
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                }).show();
            }
        }
    }

    @Override
    public void getBindResultSuccess(BindResultEntity entity) {
        enterpriseId=entity.enterpriseId;
        // The three checks are separate ifs on one value, so at most one matches. A value other
        // than "0", "1" or "2" leaves the button as it was, and a null bindStatus throws
        // NullPointerException.
        if (entity.bindStatus.equals("0")){
            tvUnbind.setText("");
            tvNotice.setVisibility(View.GONE);
            tvNotice2.setVisibility(View.GONE);
            tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.grey_button_register));
            tvSubmit.setText("审批中");
            tvSubmit.setEnabled(false);
        }
        if (entity.bindStatus.equals("1")){
            tvUnbind.setText("已绑定企业");
            tvNotice.setVisibility(View.GONE);
            tvNotice2.setVisibility(View.GONE);
            tvSubmit.setText("解除绑定");
            tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.red_button_register));
            tvSubmit.setEnabled(true);
        }
        if (entity.bindStatus.equals("2")){
            // Status "2" shows both notices but leaves tvUnbind's text unchanged.
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice2.setVisibility(View.VISIBLE);
            tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.blue_button_register));
            tvSubmit.setText("重新申请");
            tvSubmit.setEnabled(true);
        }
        // The name and code are filled for every status, including ones not matched above.
        tvComName.setTextDetail(entity.entName);
        tvComCode.setTextDetail(entity.entCode);
    }

    @Override
    public void getBindResultFailed(String errorMsg) {
        // Without a result there is no enterprise to unbind.
        tvSubmit.setEnabled(false);
        ToastUtils.show(context,errorMsg);
    }

    @Override
    public void cancelBindSuccess(String entity) {
        // Closes the dialog before the screen finishes, then confirms with a toast.
        commonDialog.dismiss();
        mActivity.finish();
        ToastUtils.show(context,"解除成功");

    }

    @Override
    public void cancelBindFailed(String errorMsg) {
        commonDialog.dismiss();
        ToastUtils.show(context,errorMsg);
    }
}
