/*
 * Lets a user search for a company by name, pick it from a dropdown popup, request a verification
 * code for a phone number, and submit a bind request. The search box's TextWatcher sends paged
 * list requests through the presenter. getComListSuccess fills the shared adapter, shows the popup
 * and switches load-more on or off. A list click sets enterpriseId. getCode asks for a code and
 * runs a 60-second countdown on its button, and getCodeSuccess stores codeResp, which checkData
 * needs before it calls bindCompany. page, comBody, mPop and enterpriseId are shared by the
 * listeners and the presenter callbacks.
 */
package com.vallator.chibrain.module_common.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.BindAPI;
import com.vallator.chibrain.base.network.contract.BindContract;
import com.vallator.chibrain.base.network.modelq.BindBody;
import com.vallator.chibrain.base.network.modelq.ComBody;
import com.vallator.chibrain.base.presenter.BindPresenter;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.ComAdapter;
import com.vallator.chibrain.module_common.ui.BindActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Presenter(BindPresenter.class)
public class BindController extends BaseViewController implements BindContract.View, View.OnClickListener {
    /**
     * Bound by the tag edt_phone, but used throughout as the company-name search box.
     */
    @BindByTag("edt_phone")
    EditText edtCompanyName;
    @BindByTag("tv_code")
    TextEditLineView tvCode;
    @BindByTag("tv_getcode")
    TextView tvGetcode;
    @BindByTag("tv_name_line")
    TextEditLineView tvNameLine;
    @BindByTag("tv_phone")
    TextEditLineView tvPhone;
    @BindByTag("tv_name")
    TextView tvName;
    @BindByTag("tv_bind")
    TextView tvBind;
    @BindByTag("image_search")
    ImageView imageSearch;
    @BindByTag("tv_unbind")
    TextView tvUnbind;
    ImageView imageAvatar;
    View view;
    /**
     * Stays null until getCodeSuccess runs, so checkData refuses to bind before a code has been
     * returned; its requestId goes into the bind body.
     */
    CodeResp codeResp;
    BindActivity mActivity;

    /**
     * The 1-based page of the current search. onLoadMore raises it, getComListFailed lowers it,
     * and a text change resets it to 1, which makes getComListSuccess replace the list instead of
     * appending.
     */
    int page = 1;
    /**
     * One request body is reused for every list request; its page and entName are changed in
     * place, and the limit of 10 set in initListener matches the size check in getComListSuccess.
     */
    ComBody comBody = new ComBody();
    /**
     * A single adapter outlives each popup and is attached to the RecyclerView of every popup that
     * is created.
     */
    ComAdapter comAdapter = new ComAdapter(R.layout.item_company);
    RecyclerView recyclerView;

    /**
     * Null until the first text change, and set back to null after a list pick; getComListSuccess
     * only shows it when it exists.
     */
    private PopupWindow mPop;
    /**
     * Handle of the running countdown, kept so onDestroy can stop it.
     */
    private Disposable countdown;
    public String enterpriseId;
    public String entName;

    public BindController(View rootView) {
        super(rootView);
    }

    @Override
    public void initListener() {
        super.initListener();

        // The hosting context must be a BindActivity, or this cast throws ClassCastException.
        mActivity= (BindActivity)context;
        tvGetcode.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        comBody.page=page;
        comBody.limit=10;
        // Expects extras carrying NAME and MOBILE; Bundle.getString returns null for a missing
        // key, so a missing MOBILE makes the length() call below throw NullPointerException.
        tvName.setText(getIntent().getExtras().getString("NAME"));
        edtCompanyName.setHint("请输入企业名称");
        // The company code line is read-only and is only filled from a list pick.
        tvNameLine.mEditText.setEnabled(false);
        tvPhone.mEditText.setText(getIntent().getExtras().getString("MOBILE"));
        tvPhone.mEditText.setSelection(getIntent().getExtras().getString("MOBILE").length());
        comAdapter.getLoadMoreModule().setEnableLoadMore(true);
        comAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //执行加载更多数据逻辑
                page++;
                comBody.page=page;
                // Asks for the next page using the name already stored in comBody.
                presenterRouter.create(BindAPI.class).getComList(comBody);
            }
        });
        comAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Setting the search text here fires the TextWatcher, which issues a new search
                // for the chosen name. The popup is still showing at that point, so the search
                // starts again from page 1; mPop is then dropped, so its answer does not show
                // the dismissed popup again.
                edtCompanyName.setText(comAdapter.getData().get(i).entName);
                // The item's id, not its entCode, is what checkData sends as enterpriseId. Only
                // picking a list item sets it; typing a name clears it.
                enterpriseId = comAdapter.getData().get(i).id;
                // Shows the picked company's entCode in the read-only code line.
                tvNameLine.mEditText.setText(comAdapter.getData().get(i).entCode);
                mPop.dismiss();
                mPop = null;
            }
        });
        edtCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text closes an open popup and empties both the list and the code
                // field. Every other change, including clearing while the popup is hidden,
                // searches by the new name. Any change drops the picked company.
                enterpriseId = null;
                if (mPop != null && mPop.isShowing() && s.length() == 0) {
                    // 输入清空时关闭PopupWindow并清空列表
                    mPop.dismiss();
                    comAdapter.setList(null);
                    tvNameLine.mEditText.setText("");
                } else {
                    comBody.entName = s.toString();
                    // A new name searches from page 1, so its response replaces the list instead
                    // of appending to it. Load-more stays off until then (setList turns it back
                    // on), so the old list cannot ask for a later page of the new name.
                    page=1;
                    comBody.page=page;
                    comAdapter.getLoadMoreModule().setEnableLoadMore(false);
                    presenterRouter.create(BindAPI.class).getComList(comBody);
                    // A popup is only built when none is showing. It is sized to the search box
                    // width at that moment and is not shown here; getComListSuccess shows it once
                    // results arrive.
                    if (mPop == null || !mPop.isShowing()) {
                        // 创建PopupWindow
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null,false);
                        mPop = new PopupWindow(view, edtCompanyName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 设置PopupWindow外部区域是否可触摸
                        mPop.setOutsideTouchable(true);
                        recyclerView = mPop.getContentView().findViewById(R.id.recyclerView);
                        // Moves the shared adapter onto this popup's list.
                        recyclerView.setAdapter(comAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        imageAvatar=getRootView().findViewById(R.id.imageAvater);
        Glide.with(context).load(getIntent().getExtras().getString("AVATER"))
                .thumbnail(Glide.with(imageAvatar).load(R.mipmap.default_avarter))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform( new CircleCrop())).into(imageAvatar);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tv_getcode and tv_bind register this listener, so other ids are ignored.
        if (id == R.id.tv_getcode) {
            getCode();
        } else if (id == R.id.tv_bind) {
            checkData();
        }
    }

    private void checkData() {
        // The code must be exactly 6 characters, the company name non-empty and picked from the
        // list, and a code requested. The content of the code and name is not checked further.
        if (tvCode.getContent().length() != 6) {
            ToastUtils.show(context,"请输入正确的验证码");
        } else if(edtCompanyName.getText().length() == 0) {
            ToastUtils.show(context,"请输入企业名称");
        } else if(enterpriseId == null) {
            ToastUtils.show(context,"请选择要绑定的企业");
        } else if(codeResp == null) {
            ToastUtils.show(context,"请获取验证码");
        }else{
            // The bind request combines the picked enterpriseId, the phone field as it reads now,
            // the typed code and the requestId from the code response.
            BindBody bindBody= new BindBody();
            bindBody.enterpriseId = enterpriseId;
            bindBody.mobile = tvPhone.getContent();
            bindBody.messageCode = tvCode.getContent();
            bindBody.requestId = codeResp.requestId;
            presenterRouter.create(BindAPI.class).bindCompany(bindBody);
        }
    }

    private void getCode() {
        String phone = tvPhone.getContent();
        // Accepts exactly 11 characters beginning with "1"; the other characters are not checked,
        // so "13800000000" passes and "23800000000" or a 10-character entry is rejected.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(context,"请输入正确的手机号");
        } else {
            // The countdown starts together with the request and does not wait for its answer or
            // stop if it fails.
            presenterRouter.create(BindAPI.class).getCode(phone);
            // interval emits 0, 1, ... 59 once a second, the first at once. map turns them into 59
            // down to 0, so the label reads 59 first and 0 last, and onComplete follows the 60th
            // value.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)//take()方法接收的参数是几，就发射几次数据
                    .map(aLong -> 59 - aLong)//换算成倒计时剩余秒数
                    .subscribeOn(Schedulers.computation())//在计算线程计时
                    .doOnSubscribe(disposable -> {
                        // Disables the button before the first tick, so a second countdown cannot
                        // start until this one completes.
                        tvGetcode.setEnabled(false); //将按钮设置不可点击
                        tvGetcode.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    })
                    .observeOn(AndroidSchedulers.mainThread())//指定主线程
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Overwritten by each new countdown; only the latest one is disposed
                            // in onDestroy.
                            countdown = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            tvGetcode.setText(aLong + "秒后再次获取");
                        }

                        @Override
                        public void onComplete() {
                            tvGetcode.setEnabled(true); //将按钮设置可点击
                            tvGetcode.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            tvGetcode.setText("再次获取");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    @Override
    public void bindCompanySuccess(String entity) {
        ToastUtils.show(context,entity);
        Bundle bundle=new Bundle();
        bundle.putString("MOBILE",getIntent().getExtras().getString("MOBILE"));
        bundle.putString("NAME",getIntent().getExtras().getString("NAME"));
        bundle.putString("AVATER",getIntent().getExtras().getString("AVATER"));
        mActivity.finish();
        IntentRouter.go(context,"BINDRESULT",bundle);
    }

    @Override
    public void bindCompanyFailed(String errorMsg) {
        ToastUtils.show(context,errorMsg);
    }

    @Override
    public void getCodeSuccess(CodeResp codeResp) {
        this.codeResp=codeResp;
    }

    @Override
    public void getComListSuccess(List companyList) {
        // The popup appears with the first results for a name. After a pick mPop is null, so that
        // search updates the list without showing anything.
        if (mPop!=null&&!mPop.isShowing())
        mPop.showAsDropDown(edtCompanyName);
        // Page 1 starts a new name, so earlier results are dropped before adding.
        if(page==1){
            comAdapter.setList(null);
        }
        comAdapter.addData(companyList);
        // Fewer than the 10-item limit marks the last page: 7 results end loading. Exactly 10
        // allows one more request, which may return 0 items and then end it.
        if(companyList.size()<10){
            comAdapter.getLoadMoreModule().setEnableLoadMore(false);
            comAdapter.getLoadMoreModule().loadMoreEnd();
        }else {
            comAdapter.getLoadMoreModule().loadMoreComplete();
        }
        comAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        ToastUtils.show(context,errorMsg);
    }

    @Override
    public void getComListFailed(String errorMsg) {
        // The failed page is asked for again when the load-more row is tapped.
        page--;
        comAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not update views after the screen is destroyed.
        if (countdown != null) countdown.dispose();
    }
}
