/*
 * Runs the first step of registration, either for a personal user or for a company, depending on
 * mActivity.isUser. Text watchers save which check is pending in checkDetail and inputString, then
 * arm a one-second debounce through mHandler. The handler checks password rules on the device and
 * sends the other checks to CheckAPI, whose answers come back through the checkRegister and
 * checkCompanyRegister callbacks. The next button validates every field, fills the register body
 * on RegisterActivity, and calls showFragment(1). For users this happens only after the SMS-code
 * check succeeds; for companies it happens at once. getCode asks CodeAPI for an SMS code, saves
 * the returned requestId and runs a 60-second countdown on tvGetcode.
 */
package com.vallator.chibrain.module_login.controller;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.entity.CompanyEntity;
import com.vallator.chibrain.base.entity.LegalAndNationEntity;
import com.vallator.chibrain.base.entity.ProvinceEntity;
import com.vallator.chibrain.base.network.api.CheckAPI;
import com.vallator.chibrain.base.network.api.CodeAPI;
import com.vallator.chibrain.base.network.contract.CheckContract;
import com.vallator.chibrain.base.network.contract.CodeContract;
import com.vallator.chibrain.base.network.modelq.CheckBody;
import com.vallator.chibrain.base.presenter.CheckPresenter;
import com.vallator.chibrain.base.presenter.CodePresenter;
import com.vallator.chibrain.base.utils.CodeUtils;
import com.vallator.chibrain.base.utils.JsonUtils;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextEditLineViewBack;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.ui.RegisterActivity;
import com.vallator.chibrain.module_login.utils.SpannerUtils;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.utils.controllers.SinglePickController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Requests go out through presenterRouter.create(CodeAPI or CheckAPI), and the answers arrive on
 * the getCode*, checkRegister* and checkCompanyRegister* callbacks that this class implements.
 */
@Presenter({CodePresenter.class, CheckPresenter.class})
public class StepOneController extends BaseViewController implements View.OnClickListener, CodeContract.View, CheckContract.View {

    // Cast from context in initView, so it is null before then. initListener and onClick read its
    // isUser flag, and both submit paths write into its register bodies.
    RegisterActivity mActivity;
    @BindByTag("tv_name")
    TextEditLineView tvName;

    @BindByTag("tv_password")
    TextEditLineView tvPassword;


    @BindByTag("tv_confirm_password")
    TextEditLineView tvConfirmPassword;

    @BindByTag("tv_phone")
    TextEditLineView tvPhone;

    @BindByTag("tv_code")
    TextEditLineView tvCode;


    @BindByTag("tv_image_code")
    TextEditLineView tvImageCode;

    @BindByTag("image_code")
    ImageView imageCode;

    @BindByTag("personal")
    CheckBox cbPersonal;

    @BindByTag("tv_type")
    TextEditLineViewBack tvType;
    @BindByTag("tv_com_name")
    TextEditLineView tvComName;
    @BindByTag("tv_illegal_person")
    TextEditLineView tvLegalPerson;
    @BindByTag("tv_history_code")
    TextEditLineView tvHistoryCode;
    @BindByTag("tv_passport_type")
    TextEditLineViewBack tvPassportType;
    @BindByTag("tv_passport_num")
    TextEditLineView tvPassportNum;

    @BindByTag("tv_next")
    TextView tvNext;
    // The three pickers are built in initSinglePickController and opened only by the company-mode
    // listeners: this one for certificate types, the next two for company types and provinces.
    private SinglePickController<String> mSingleCardPickController;
    private SinglePickController<String> mSingleTypePickController;
    private SinglePickController<String> mSingleProvincePickController;
    @BindByTag("tv_getcode")
    TextView tvGetcode;

    @BindByTag("tv_register_one")
    TextView tvRegisterOne;
    @BindByTag("tv_register_second")
    TextView tvRegisterSecond;
    @BindByTag("tv_register_third")
    TextView tvRegisterThird;
    @BindByTag("tv_province")
    TextEditLineViewBack tvProvince;


    public String legalType;  //法人类型

    // Beyond the debounced handler, checkRegisterSuccess reads this value to tell the final
    // SMS-code check apart from the live username and mobile checks.
    public String checkDetail;  //校验的信息

    // Set only by the user-mode watchers. The company-mode checks read their values straight from
    // the views when they run.
    public String inputString;  //校验的输入值

    // Set by the company-type picker and read as companyEntity.code in checkCompanyData.
    public CompanyEntity companyEntity;  //缓存公司类型

    // Set by the province picker; its codeP becomes provinceCode in the company register body.
    ProvinceEntity provinceEntity;     // 省信息

    // Set by the certificate-type picker; its code is sent as legalCertType.
    LegalAndNationEntity.DataDTO.LEGALCERTTYPEDTO legalCertType;  // 公司证件类型

    @BindByTag("tv_personal")
    TextView tvPersonal;

    // Returned by getCodeSuccess and sent with the code check, so the server can pair the typed
    // code with the SMS request.
    String requestId;

    // Holds the running countdown from getCode. While it is not null and not disposed,
    // checkRegisterSuccess leaves tvGetcode disabled; onDestroy disposes it.
    private Disposable countDown;


    // Debounce shared by every watcher below. Each keystroke cancels the pending runnable and
    // reposts it 1000 ms later, so only the last field edited in that window is checked.
    // checkDetail and inputString record which check to run and on what value.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In company mode every debounced check goes to checkCompanyNameAndCode, which picks
            // the field pair from checkDetail.
            if (mActivity.isUser) {
                // checkDetail is matched against the same literals that the watchers and
                // checkUserData assign.
                if (checkDetail == "checkPassWord") {
                    // Accepts 6 to 20 characters inclusive: 5 characters shows the toast, 6 or 20
                    // does not. Only the length is tested here.
                    if (inputString.length() < 6 || inputString.length() > 20) {
                        ToastUtils.show(context, "长度需大于等于6位，不大于20位，由数字字母特殊符号组成");
                    }
                } else if (checkDetail == "CheckPassConfirmWord") {
                    // Reads the password field as it is when the timer fires, so editing the first
                    // field after the confirmation is still compared.
                    if (!tvPassword.getContent().equals(inputString)) {
                        ToastUtils.show(context, "两次输入的密码不一致");
                    }
                } else {
                    // The remaining user checks, checkUserName and checkMobile, go to the server
                    // with the saved value.
                    checkByInternet(checkDetail, inputString);
                }
            } else {
                checkCompanyNameAndCode();
            }
        }
    };

    // One shared instance, so removeCallbacks(mRunnable) in any watcher cancels a check scheduled
    // by any other field. The message code 1 is not inspected by the handler.
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    public StepOneController(View rootView) {
        super(rootView);
    }

    @Override
    public void initData() {
        super.initData();
    }

    // Each picker gets 18 text size and closes on an outside touch; the list and listener are
    // supplied each time a picker is opened.
    private void initSinglePickController() {
        mSingleCardPickController = new SinglePickController<>(mActivity);
        //弹出选择器
        mSingleCardPickController.textSize(18);
        mSingleCardPickController.setCanceledOnTouchOutside(true);

        mSingleTypePickController = new SinglePickController<>(mActivity);
        //弹出选择器
        mSingleTypePickController.textSize(18);
        mSingleTypePickController.setCanceledOnTouchOutside(true);


        mSingleProvincePickController = new SinglePickController<>(mActivity);
        //弹出选择器
        mSingleProvincePickController.textSize(18);
        mSingleProvincePickController.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        super.initView();
        // This controller works only inside RegisterActivity, because the cast fails for any other
        // context.
        mActivity = (RegisterActivity) context;
        initSinglePickController();
        if (mActivity.isUser) {
            // Limits input to 11 digits, matching the length getCode requires before sending a
            // code.
            tvPhone.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            tvPhone.mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // CodeUtils keeps the code drawn in this bitmap, and checkUserData compares the typed
            // image code against it.
            imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
            tvPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tvConfirmPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // Company mode relabels the step headings; the user-mode headings keep their layout
            // text.
            tvRegisterOne.setText(R.string.company_register);
            tvRegisterSecond.setText(R.string.create_number);
        }
        // LinkMovementMethod lets the links in the SpannerUtils text respond to taps, and the
        // transparent highlight hides the tap colour.
        tvPersonal.setMovementMethod(LinkMovementMethod.getInstance());
        tvPersonal.setHighlightColor(Color.TRANSPARENT);
        tvPersonal.setText(SpannerUtils.getSpannableStringBuilder(context));
    }

    @Override
    public void initListener() {
        super.initListener();
        tvNext.setOnClickListener(this);
        if (mActivity.isUser) {
            // Tapping the image goes through onClick and draws a new image code, which replaces
            // the code to be matched.
            imageCode.setOnClickListener(this::onClick);
            tvPassword.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field neither cancels nor reschedules, so a check already
                    // pending still fires with the last saved value.
                    if (s.length() != 0) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        // These fields are written right after posting, all on the main thread, so
                        // they are set before the runnable runs one second later.
                        checkDetail = "checkPassWord";
                        inputString = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvConfirmPassword.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "CheckPassConfirmWord";
                        inputString = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvGetcode.setOnClickListener(this);
            tvName.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "checkUserName";
                        inputString = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvCode.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvPhone.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Together with the 11-digit filter, each digit typed restarts the wait, and
                    // the mobile check runs once typing pauses for a second.
                    if (!s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "checkMobile";
                        inputString = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Display names are built once, in the order of getCompanyType; the picker index is
            // mapped back into a fresh getCompanyType list, so both must keep the same order.
            List<String> list = new ArrayList<>();
            for (CompanyEntity companyEntity : JsonUtils.getCompanyType(context)) {
                list.add(companyEntity.value);
            }
            //设置全数据
            tvType.setRightOnClickListener(v -> {
                mSingleTypePickController.list(list)
                        .listener((index, item) -> {
                            tvType.setEditText(list.get(index));
                            companyEntity = JsonUtils.getCompanyType(context).get(index);
                        }).show();
            });
            //获取省列表
            List<String> stringList = new ArrayList<>();
            for (ProvinceEntity entity : JsonUtils.getProvinceList(context)) {
                stringList.add(entity.name);
            }
            tvProvince.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSingleProvincePickController.list(stringList)
                            .listener((index, item) -> {
                                // The index maps back into getProvinceList, so the displayed names
                                // and this list must share one order.
                                provinceEntity = JsonUtils.getProvinceList(context).get(index);
                                tvProvince.setEditText(item);
                            }).show();
                }
            });
            List<String> typelist = new ArrayList<>();
            LegalAndNationEntity legalAndNationEntity = JsonUtils.getLegalAndNation(context);
            // When getLegalAndNation returns null, typelist stays empty and the certificate picker
            // offers no choices.
            if (legalAndNationEntity != null) {
                for (LegalAndNationEntity.DataDTO.LEGALCERTTYPEDTO d : legalAndNationEntity.data.legalCertType) {
                    typelist.add(d.value);
                }
            }
            tvPassportType.setRightOnClickListener(v -> {
                mSingleCardPickController.list(typelist)
                        .listener((index, item) -> {
                            tvPassportType.setEditText(item);
                            // The index maps into the same legalCertType list that typelist was
                            // built from, so the label and the entity match.
                            legalCertType = legalAndNationEntity.data.legalCertType.get(index);
                        }).show();
            });
            tvComName.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The name-and-code check needs both fields non-empty, so either field can
                    // trigger it. The values are read from the views when the handler runs, not
                    // from inputString.
                    if (!tvHistoryCode.getContent().isEmpty() && !s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "CheckEntNameAndEntCode";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvHistoryCode.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!tvComName.getContent().isEmpty() && !s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "CheckEntNameAndEntCode";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvPassportNum.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!tvLegalPerson.getContent().isEmpty() && !s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        // Like the company-name pair, the legal person name and certificate number
                        // are checked together once both are filled, whichever field changed.
                        checkDetail = "CheckLegalAndPerson";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvLegalPerson.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!tvPassportNum.getContent().isEmpty() && !s.toString().isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                        checkDetail = "CheckLegalAndPerson";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Both modes share tv_next. The SMS-code and image-code views have listeners only in user
        // mode, so they can only fire there.
        int id = v.getId();
        if (mActivity.isUser) {
            if (id == R.id.tv_getcode) {
                //获取验证码
                getCode();
            } else if (id == R.id.tv_next) {
                //验证码校验  下一步
                checkUserData();
            } else if (id == R.id.image_code) {
                imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
            }
        } else {
            if (id == R.id.tv_next) {
                checkCompanyData();
            }
        }
    }

    private void checkCompanyNameAndCode() {
        // Each check fills only its own pair and sends empty strings for the other pair, so each
        // request checks one pair. An answer with nothing to report lands in
        // checkCompanyRegisterSuccess, which does nothing.
        if (checkDetail == "CheckEntNameAndEntCode") {  //公司名称与公司编码
            presenterRouter.create(CheckAPI.class).
                    checkCompanyRegister(tvComName.getContent(), tvHistoryCode.getContent(), "", "");
        } else if (checkDetail == "CheckLegalAndPerson") {  //法人名称与法人证件
            presenterRouter.create(CheckAPI.class).
                    checkCompanyRegister("", "", tvLegalPerson.getContent(), tvPassportNum.getContent());
        }
    }

    // The parameter checkDetail is the value being checked and hides the field of the same name.
    // For example, checkUserName with "ab" shows a toast and sends nothing, while "abc" is sent as
    // username.
    private void checkByInternet(String checkType, String checkDetail) {
        CheckBody checkBody = new CheckBody();
        checkBody.checkType = checkType;
        if (checkType == "checkMobile") {
            checkBody.mobile = checkDetail;
        } if (checkType == "checkUserName") {
            if (checkDetail.length()<3 || checkDetail.length()>20) {
                ToastUtils.show(context, "用户名长度需大于等于3位，小于等于20位");
                return;
            }
            checkBody.username = checkDetail;
        }
        // The SMS-code check sends requestId from getCodeSuccess and the current phone field along
        // with the code.
        if (checkType == "checkCode") {
            checkBody.requestId = requestId;
            checkBody.messageCode = checkDetail;
            checkBody.mobile = tvPhone.getContent();
        }
        // The answer comes back through checkRegisterSuccess or checkRegisterFailed.
        presenterRouter.create(CheckAPI.class).
                checkRegister(checkBody);
    }

    private void checkCompanyData() {
        // Fields are checked top to bottom, and only the first empty one is reported before
        // returning.
        if (tvProvince.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_choose_province);
            return;
        }
        if (tvType.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_choose_type_illeagl);
            return;
        }if (tvComName.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_company_name);
            return;
        }if (tvHistoryCode.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_right_com_code);
            return;
        }if (tvLegalPerson.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_illegal_person);
            return;
        }
        if (tvPassportType.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_choose_type);
            return;
        }
        if (tvPassportNum.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_enter_right_number);
            return;
        }
        if (!cbPersonal.isChecked()) {
            ToastUtils.show(context, R.string.please_check_personal);
            return;
        }
        // The three picker selections supply the codes here. showFragment(1) moves on without
        // another server round trip, so the debounced checks are the only server checks before
        // this step.
        mActivity.comRegisterBody.appCode = "CBRAIN_OFFICIAL";
        mActivity.comRegisterBody.legalType = companyEntity.code;
        mActivity.comRegisterBody.entName =  tvComName.getContent();
        mActivity.comRegisterBody.provinceCode = provinceEntity.codeP;
        mActivity.comRegisterBody.entCode = tvHistoryCode.getContent();
        mActivity.comRegisterBody.legalPerson = tvLegalPerson.getContent();
        mActivity.comRegisterBody.legalCertType = legalCertType.code;
        mActivity.comRegisterBody.legalCertNumber = tvPassportNum.getContent();
        mActivity.showFragment(1);
    }

    private void checkUserData() {
        // Each test stops at the first failure. The mismatch test runs after both password fields
        // are known to be non-empty.
        if (tvName.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_right_name);
            return;
        } if (tvPassword.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_right_password);
            return;
        } if (tvConfirmPassword.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_right_password_again);
            return;
        } if (!tvPassword.getContent().equals(tvConfirmPassword.getContent())) {
            ToastUtils.show(context, R.string.input_password_again);
            return;
        } if (tvCode.getContent().isEmpty()) {
            ToastUtils.show(context, R.string.please_input_right_code);
            return;
        } if (tvImageCode.getContent().isEmpty() ||
                !tvImageCode.getContent().toLowerCase(Locale.ROOT).equals(CodeUtils.getInstance().getCode().toLowerCase(Locale.ROOT))) {
            ToastUtils.show(context, R.string.input_right_image_password);
            return;
        } if (!cbPersonal.isChecked()) {
            ToastUtils.show(context, R.string.please_check_personal);
            return;
        }
        mActivity.userRegisterBody.username = tvName.getContent();
        mActivity.userRegisterBody.mobile = tvPhone.getContent();
        // Only the SM2-encrypted password, made with SM2Utils.pubKey, goes into the body.
        mActivity.userRegisterBody.password =  SM2Utils.encrypt(SM2Utils.pubKey,tvPassword.getContent());
        mActivity.userRegisterBody.appCode = "CBRAIN_OFFICIAL";
        mActivity.userRegisterBody.messageCode = tvCode.getContent();
        mActivity.userRegisterBody.requestId = requestId;
        // Must be set before the request so checkRegisterSuccess knows this response is the
        // SMS-code check and advances to step two. A live check still pending is dropped, or it
        // would be sent as an SMS-code check with its field's value.
        mHandler.removeCallbacks(mRunnable);
        checkDetail = "checkCode";
        checkByInternet("checkCode", tvCode.getContent());

    }

    private void getCode() {
        String s = tvPhone.getContent();
        // Needs exactly 11 characters starting with "1". For example, "12345678901" is sent, while
        // a 10-digit entry or one starting with "2" gets the mobile-number toast.
        if (s.length() == 11 && s.startsWith("1")) {
            presenterRouter.create(CodeAPI.class).getCode(s);

            // interval(0, 1s) emits 0, 1, 2 … and take(60) stops after 60 values. The map turns
            // these into 59 down to 0, so the label counts 59 to 0 over about 59 seconds, and then
            // onComplete runs.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)
                    .map(aLong -> (59 - aLong))
                    .subscribeOn(Schedulers.computation())
                    .doOnSubscribe(disposable -> {
                        // The button stays disabled for the whole countdown, so a second tap
                        // cannot start a parallel timer.
                        tvGetcode.setEnabled(false);
                        tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeping the disposable lets checkRegisterSuccess see whether the
                            // countdown is still running and lets onDestroy stop it.
                            countDown = d;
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
                            // This is the only place where the countdown re-enables the button,
                            // and it sets the label to ask for a new code.
                            tvGetcode.setEnabled(true);
                            tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            tvGetcode.setText("再次获取");
                        }
                    });

        } else {
            ToastUtils.show(context, R.string.input_right_mobile);
        }
    }

    @Override
    public void getCodeSuccess(CodeResp entity) {
        // requestId stays null until a code has been requested successfully. It is sent in both the
        // code check and the register body.
        requestId = entity.requestId;
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        // The countdown started in getCode keeps running even when the request fails, so the
        // button stays disabled until it ends.
        ToastUtils.show(context, errorMsg);
    }


    @Override
    public void checkRegisterSuccess(String entity) {
        // Only the final SMS-code check moves to the next step. A successful username or mobile
        // check shows nothing; it turns requesting a code back on, unless a countdown runs.
        if (checkDetail == "checkCode") {
            mActivity.showFragment(1);
        } else if (countDown == null || countDown.isDisposed()) {
            tvGetcode.setEnabled(true);
            tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    @Override
    public void checkRegisterFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
        // When the server reports the value as already registered, requesting an SMS code is
        // switched off until a later check passes.
        if (errorMsg.contains("已被注册")) {
            // The button greys to color_F2F2F2. Only a later successful check re-enables it, and
            // only if no countdown is running.
            tvGetcode.setEnabled(false);
            tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.color_F2F2F2));
        }
    }

    @Override
    public void checkCompanyRegisterSuccess(String entity) {
    }

    @Override
    public void checkCompanyRegisterFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so the observer does not update tvGetcode after the
        // controller is destroyed.
        if (countDown != null) {
            countDown.dispose();
        }
    }
}
