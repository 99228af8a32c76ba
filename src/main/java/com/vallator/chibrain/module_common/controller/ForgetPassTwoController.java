/*
 * Drives the code-verification step of a password reset. It shows the account name and a masked
 * phone number, asks the server for a verification code, locks the get-code button for a 60-second
 * countdown, and sends the typed code for checking. Requests go out through presenterRouter, and
 * results come back through the PassWordContract.View callbacks. The fetched CodeResp is stored on
 * the hosting FragmentActivity, and its requestId is sent with the check, so a code has to be
 * fetched before Next is pressed. A passed check moves the activity to fragment 2.
 */
package com.vallator.chibrain.module_common.controller;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.PassWordAPI;
import com.vallator.chibrain.base.network.contract.PassWordContract;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.chibrain.base.network.modelq.CodeBody;
import com.vallator.chibrain.base.presenter.CompanyDetailPresenter;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Presenter(CompanyDetailPresenter.class)
public class ForgetPassTwoController  extends BaseViewController implements View.OnClickListener, PassWordContract.View {


    @BindByTag("tv_name")
    TextTextLineView tvName;
    @BindByTag("tv_phone")
    TextTextLineView tvPhone;
    @BindByTag("tv_code")
    TextEditLineView tvCode;
    @BindByTag("tv_getcode")
    TextView tvGetcode;
    @BindByTag("tv_next")
    TextView tvNext;
    private FragmentActivity mActivity;
    /**
     * Full, unmasked phone number set by onUpdateUser; both the code request and the check use it.
     */
    String  mobile;
    /**
     * Handle to the running countdown; it is replaced on each get-code press and disposed in
     * onDestroy.
     */
    private Disposable countdown;

    public ForgetPassTwoController(View rootView) {
        super(rootView);
    }
    @Override
    public void initView() {
        super.initView();
        // The controller assumes its context is the hosting FragmentActivity, and the cast fails
        // for any other host.
        mActivity = (FragmentActivity) context;
    }
    /**
     * The phone must have at least 7 characters, because digits 0-2 and 7 onward stay visible:
     * 12345678901 is shown as 123****8901.
     */
    public void onUpdateUser(String userName,String userPhone) {
        this.mobile = userPhone;
        tvName.setTextDetail(userName);
        tvPhone.setTextDetail(userPhone.substring(0,3)+"****"+userPhone.substring(7));
    }
    @Override
    public void initListener() {
        super.initListener();
        tvGetcode.setOnClickListener(this::onClick);
        tvNext.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_getcode) {
            getCode();
        } else if (id == R.id.tv_next) {
            // The check callbacks clear this loading state, through onLoadSuccess or onLoadFailed.
            mActivity.onLoading("\u9a8c\u8bc1\u7801\u6821\u9a8c\u4e2d");
            CodeBody codeBody = new CodeBody();
            codeBody.code = tvCode.getContent();
            codeBody.mobile = mobile;
            // requestId is read from the CodeResp saved by getPassWordCodeSuccess, which ties this
            // check to the latest fetched code.
            codeBody.requestId = mActivity.getCodeResp().requestId;
            presenterRouter.create(PassWordAPI.class).checkCode(codeBody);
        }
    }

    //倒计时
    private void getCode() {

        // The code request and the countdown start together, and the countdown runs whatever the
        // request's result.
        presenterRouter.create(PassWordAPI.class).getPassWordCode(mobile);


        //interval每秒发射一次，从0开始
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)//几秒钟
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        // After take(60), interval emits 0 through 59, so this maps them to 59
                        // down to 0. The button shows 59 first and 0 last, then onComplete fires.
                        return 59 - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                //在分线程中继续轮询
                //需要在主线程中更新UI
                .doOnSubscribe(disposable -> {
                    // doOnSubscribe sits below subscribeOn, so it runs on the thread that calls
                    // subscribe, here the click's main thread. It disables the button before the
                    // first tick, so the countdown cannot be started twice.
                    tvGetcode.setEnabled(false);
                    tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    // The Disposable is kept, so the countdown ends with the screen.
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        countdown = disposable;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // observeOn delivers each tick on the main thread, so the label can be set
                        // directly.
                        tvGetcode.setText(aLong + "\u79d2\u540e\u518d\u6b21\u83b7\u53d6");
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // Re-enables the button after the last tick so a new code can be
                        // requested.
                        tvGetcode.setEnabled(true);
                        tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvGetcode.setText("\u518d\u6b21\u83b7\u53d6");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.dispose();
        }
    }

    @Override
    public void getPassWordCodeSuccess(CodeResp entity) {
        // Stores the response on the activity, where the Next click reads its requestId.
        mActivity.setCodeResp(entity);
        ToastUtils.show(context,"\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
    }

    @Override
    public void getPassWordCodeFailed(String errorMsg) {
        ToastUtils.show(context,errorMsg);
    }

    @Override
    public void checkCodeSuccess(String entity) {
        mActivity.onLoadSuccess("\u9a8c\u8bc1\u7801\u6821\u9a8c\u6210\u529f");
        // Switches the host activity to fragment 2 after a passed check.
        mActivity.showFragment(2);
    }

    @Override
    public void checkCodeFailed(String errorMsg) {
        // A failed check clears the loading state and asks for a new code; any running countdown
        // is left as it is.
        mActivity.onLoadFailed("\u9a8c\u8bc1\u7801\u6821\u9a8c\u5931\u8d25");
        ToastUtils.show(context,"\u8bf7\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
    }

    @Override
    public void submitNewPassWordSuccess(String entity) {

    }

    @Override
    public void submitNewPassWordFailed(String errorMsg) {

    }

    @Override
    public void getCompanyDetailFailed(String errorMsg) {

    }

    @Override
    public void getCompanyDetailSuccess(CompanyDetailEntity entity) {

    }
}
