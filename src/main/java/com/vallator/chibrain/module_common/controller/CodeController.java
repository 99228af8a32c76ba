/*
 * Drives a verification-code step for a phone number read from shared preferences: it masks and
 * shows the number, asks the ChangePassWord presenter to send an SMS code, runs a 60-second resend
 * countdown, and submits the typed code for checking. The host FragmentActivity holds the shared
 * state. It receives the mobile number, and the CodeResp from a successful send. The check request
 * needs that CodeResp's requestId, so a code must be fetched before Next can go on. A successful
 * check moves the activity to fragment 1. The new-password callbacks do nothing here.
 */
package com.vallator.chibrain.module_common.controller;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.ChangePassWordAPI;
import com.vallator.chibrain.base.network.contract.ChangePassWordContract;
import com.vallator.chibrain.base.network.modelq.CodeBody;
import com.vallator.chibrain.base.presenter.ChangePassWordPresenter;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Presenter(ChangePassWordPresenter.class)
public class CodeController extends BaseViewController implements View.OnClickListener, ChangePassWordContract.View {


    @BindByTag("tv_getcode")
    TextView tvGetcode;

    @BindByTag("tv_next")
    TextView tvNext;

    @BindByTag("tv_code")
    TextEditLineView tvCode;

    @BindByTag("tv_name")
    TextTextLineView tvName;

    @BindByTag("tv_phone")
    TextTextLineView tvPhone;

    private FragmentActivity mActivity;

    private String mobile;

    /**
     * Holds only the most recent countdown subscription, which is replaced each time getCode
     * subscribes.
     */
    private Disposable countdown;

    public CodeController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        mActivity = (FragmentActivity) context;

        // IS_USER defaults to true when unset, so this branch runs unless the flag was saved as
        // false. This branch hides the name row; the other branch fills it from COMNAME.
        if (SharedPreferencesUtils.getParam(context, "IS_USER", true))
        {
            tvName.setVisibility(View.GONE);
            mobile = SharedPreferencesUtils.getParam(context, "MOBILE", "");


            mActivity.setMobile(mobile);
            // Masks the middle by keeping characters 0 to 2 and everything from index 7 on, so
            // 13812345678 shows as 138****5678.
            tvPhone.setTextDetail(mobile.substring(0, 3) + "****" + mobile.substring(7));

        }
        else
        {
            tvName.setTextDetail(SharedPreferencesUtils.getParam(context, "COMNAME", ""));
            mobile = SharedPreferencesUtils.getParam(context, "MOBILE", "");
            mActivity.setMobile(mobile);
            tvPhone.setTextDetail(mobile.substring(0, 3) + "****" + mobile.substring(7));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        tvGetcode.setOnClickListener(this::onClick);
        tvNext.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_next) {
            // Next needs both a typed code and the CodeResp saved by getChangePassWordCodeSuccess,
            // whose requestId ties the check to the code that was sent. Without either it only
            // asks the user to get a code.
            if(tvCode.getContent().length()> 0 && mActivity.getCodeResp() != null)
            {
                mActivity.onLoading("校验验证码中");
                CodeBody body = new CodeBody();
                body.requestId = mActivity.getCodeResp().requestId;
                body.mobile = mobile;
                body.code = tvCode.getContent();
                presenterRouter.create(ChangePassWordAPI.class).checkChangePassWordCode(body);
            }
            else
            {
                ToastUtils.show(context, "请获取验证码");

            }
        }
        else if (id == R.id.tv_getcode) {
            getCode();

        }

    }

    /**
     * rx定时器
     */
    private void getCode() {
        // Only an 11-character number starting with "1" is accepted. Any other value shows a
        // toast, sends no request and starts no countdown.
        if (mobile.length() == 11 && mobile.startsWith("1")) {

            presenterRouter.create(ChangePassWordAPI.class).getChangePassWordCode(mobile);

            // The countdown starts as soon as the request is sent, not when it succeeds, so a
            // failed request still locks the button for the full 60 seconds.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long along) throws Exception {

                            // interval emits 0, 1, 2 and so on once a second, starting at once,
                            // and take(60) stops after 60 ticks. This maps 0 to 59 and the last
                            // tick, 59, to 0, so the button counts down from 59 to 0.
                            return 60 - 1 - along;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                            // Keeping the button disabled for the whole countdown stops a second
                            // press from sending another request and starting an overlapping
                            // timer.
                            tvGetcode.setEnabled(false);
                            tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            countdown = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            tvGetcode.setText(aLong + "秒后再次获取");

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                            // Re-enables the button only after all 60 ticks. A countdown disposed
                            // in onDestroy never reaches this point.
                            tvGetcode.setEnabled(true);
                            tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            tvGetcode.setText("再次获取");
                        }
                    });
        } else {
            ToastUtils.show(context, R.string.input_right_mobile);
            return;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (countdown != null) {
            countdown.dispose();
        }
    }

    @Override
    public void getChangePassWordCodeSuccess(CodeResp entity) {
        // Stores the response on the activity, where onClick later reads its requestId for the
        // check request.
        mActivity.setCodeResp(entity);

        ToastUtils.show(context, "获取验证码成功");

    }

    @Override
    public void getChangePassWordCodeFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);

    }

    @Override
    public void checkChangePassWordCodeSuccess(String entity) {
        // The activity first leaves its loading state and then switches to fragment 1.
        mActivity.onLoadSuccess(entity);
        mActivity.showFragment(1);

    }

    @Override
    public void checkChangePassWordCodeFailed(String errorMsg) {
        mActivity.onLoadFailed(errorMsg);

    }

    @Override
    public void submitChangeNewPassWordFailed(String errorMsg) {

    }

    @Override
    public void submitChangeNewPassWordSuccess(String entity) {

    }
}
