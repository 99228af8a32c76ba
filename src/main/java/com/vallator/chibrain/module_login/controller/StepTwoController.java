/*
 * Runs the second registration step, which switches on mActivity.isUser between a personal form
 * (name, sex, document type and number, nation) and a company-account form (name, phone, password,
 * confirmation, SMS code, image code). initView must run before the other methods, because it sets
 * mActivity, which they all read. On the company form, text watchers share one Handler to run a
 * delayed check on the last-edited field, and getCode requests an SMS code and starts a 60-second
 * countdown. getCodeSuccess stores requestId for checkData, which validates the inputs, fills the
 * register body held by the activity and submits it through presenterRouter. The success callbacks
 * then move the activity to another step.
 */
package com.vallator.chibrain.module_login.controller;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.entity.LegalAndNationEntity;
import com.vallator.chibrain.base.network.api.CheckAPI;
import com.vallator.chibrain.base.network.api.CodeAPI;
import com.vallator.chibrain.base.network.api.RegisterAPI;
import com.vallator.chibrain.base.network.contract.CheckContract;
import com.vallator.chibrain.base.network.contract.CodeContract;
import com.vallator.chibrain.base.network.contract.RegisterContract;
import com.vallator.chibrain.base.network.modelq.CheckBody;
import com.vallator.chibrain.base.network.modelq.UserRegisterBody;
import com.vallator.chibrain.base.presenter.CheckPresenter;
import com.vallator.chibrain.base.presenter.CodePresenter;
import com.vallator.chibrain.base.presenter.RegisterPresenter;
import com.vallator.chibrain.base.utils.CodeUtils;
import com.vallator.chibrain.base.utils.JsonUtils;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextEditLineViewBack;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.ui.RegisterActivity;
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

/*
 * 第二步信息录入
 * */
@Presenter({RegisterPresenter.class, CodePresenter.class, CheckPresenter.class})
public class StepTwoController extends BaseViewController implements View.OnClickListener, RegisterContract.View, CodeContract.View, CheckContract.View {


    @BindByTag("tv_last_step")
    TextView tvLastStep;
    @BindByTag("tv_check_real")
    TextView tvCheckReal;

    @BindByTag("tv_name")
    TextEditLineView tvName;
    @BindByTag("cb_male")
    CheckBox cbMale;
    @BindByTag("cb_female")
    CheckBox cbFemale;

    @BindByTag("tv_document")
    TextEditLineViewBack tvDocument;
    @BindByTag("tv_document_code")
    TextEditLineView tvDocumentCode;
    @BindByTag("tv_country")
    TextEditLineViewBack tvCountry;

    @BindByTag("tv_code")
    TextEditLineView tvCode;

    @BindByTag("image_code")
    ImageView imageCode;
    @BindByTag("tv_getcode")
    TextView tvGetcode;
    @BindByTag("tv_image_code")
    TextEditLineView tvImageCode;

    RegisterActivity mActivity;

    // Bound by the same tag as tvName above; the company branch of checkData reads this field, and
    // the name watcher is attached through tvName.
    @BindByTag("tv_name")
    TextEditLineView tvComName;
    @BindByTag("tv_phone")
    TextEditLineView tvComPhone;
    @BindByTag("tv_password")
    TextEditLineView tvComPassword;
    @BindByTag("tv_confirm_password")
    TextEditLineView tvComConfirmPassword;

    @BindByTag("tv_register_one")
    TextView tvRegisterOne;
    @BindByTag("tv_register_second")
    TextView tvRegisterSecond;
    @BindByTag("tv_register_third")
    TextView tvRegisterThird;

    // Null until getCodeSuccess stores the id of a requested SMS code; checkData sends it with the
    // typed code, and checkByInternet sends it for a "checkCode" check.
    String requestId;
    // Holds the subscription of the latest countdown so onDestroy can stop it; each getCode call
    // overwrites it.
    private Disposable countDown;

    // Written by the most recent text watcher and read later by mHandler, so a check always uses
    // the last field and text typed.
    public String checkDetail;
    public String inputString;
    // Created once in initSinglePickController and reused each time the document-type or nation
    // picker opens.
    private SinglePickController<String> mSingleCardPickController;
    private SinglePickController<String> mSingleCountryPickController;

    // Posts from all three watchers share this one handler and run on the thread that created it.
    // It acts on whatever checkDetail and inputString the most recent watcher stored, so only the
    // field edited last is checked. Only the company form posts here, so the user-account return
    // is an extra guard.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.isUser) {
                return;
            }
            // These comparisons use ==, which matches here because the watchers assign these same
            // string literals, and Java interns literals.
            if (checkDetail == "checkPassWord") {
                // For example, "abc12" (5 characters) shows the toast; any length from 6 to 20
                // passes silently.
                if (inputString.length() < 6 || inputString.length() > 20) {
                    ToastUtils.show(context, "长度需大于等于6位，不大于20位，由数字字母特殊符号组成");
                }
            } else if (checkDetail == "CheckPassConfirmWord") {
                // Compares against the password field's current text, so the check also holds if
                // the password was edited after the confirmation.
                if (!tvComPassword.getContent().equals(inputString)) {
                    ToastUtils.show(context, "两次输入的密码不一致");
                }
            } else if (checkDetail == "checkUserName") {
                // Sends the username to the server; the answer comes back through the
                // CheckContract callbacks below.
                checkByInternet(checkDetail, inputString);
            }
        }
    };
    // Posted with a one-second delay; each watcher removes it before posting again, so keystrokes
    // 300 ms apart yield a single check one second after the last key.
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    public StepTwoController(View rootView) {
        super(rootView);
    }

    // Fills only the CheckBody fields that the given type needs; any other type sends just
    // checkType.
    private void checkByInternet(String type, String detail) {
        CheckBody body = new CheckBody();
        body.checkType = type;
        if (type == "checkMobile") {
            body.mobile = detail;
        }
        if (type == "checkUserName") {
            body.username = detail;
        }
        if (type == "checkCode") {
            body.requestId = requestId;
            body.messageCode = detail;
            body.mobile = tvComPhone.getContent();
        }
        // The request does not block; its result comes back through checkRegisterSuccess or the
        // related failure callbacks.
        presenterRouter.create(CheckAPI.class).checkRegister(body);

    }

    @Override
    public void initView() {
        super.initView();
        // Throws ClassCastException if this controller is hosted by any activity other than
        // RegisterActivity.
        mActivity = (RegisterActivity) context;
        // The pickers must exist before initListener attaches the listeners that open them.
        initSinglePickController();

        if (!mActivity.isUser) {
            // The image code is drawn by the CodeUtils singleton; checkData compares input against
            // that singleton's current code.
            imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
            tvRegisterOne.setText(R.string.company_register);
            tvRegisterSecond.setText(R.string.create_number);
        }


    }

    @Override
    public void initListener() {
        super.initListener();
        tvLastStep.setOnClickListener(this::onClick);
        tvCheckReal.setOnClickListener(this::onClick);
        // Relies on initView having already set mActivity.
        if (mActivity.isUser) {
            List<String> certTypeList = new ArrayList<>();
            List<String> nationList = new ArrayList<>();
            // If this returns null, both lists stay empty and the pickers open with nothing to
            // choose.
            LegalAndNationEntity legalAndNation = JsonUtils.getLegalAndNation(context);
            if (legalAndNation != null) {
                // The lists are filled in the same order as legalCertType and nation, so a picker
                // index can be used to look the entry back up.
                for (LegalAndNationEntity.DataDTO.LEGALCERTTYPEDTO legalcerttypedto : legalAndNation.data.legalCertType) {
                    certTypeList.add(legalcerttypedto.value);
                }
                for (LegalAndNationEntity.DataDTO.NATIONDTO nationdto : legalAndNation.data.nation) {
                    nationList.add(nationdto.name);
                }
            }

            tvDocument.setRightOnClickListener(v -> mSingleCardPickController

                    .list(certTypeList)
                    .listener((index, item) -> {
                        // The picker index maps straight into legalCertType because the list was
                        // filled in the same order.
                        tvDocument.setEditText(item);
                        UserRegisterBody.CardTypeFormDTO dto = new UserRegisterBody.CardTypeFormDTO();
                        dto.code = legalAndNation.data.legalCertType.get(index).code;
                        dto.value = legalAndNation.data.legalCertType.get(index).value;
                        mActivity.userRegisterBody.cardTypeForm = dto;
                    }).show());
            tvCountry.setRightOnClickListener(v -> mSingleCountryPickController
                    .list(nationList)
                    .listener((index, item) -> {
                        tvCountry.setEditText(item);
                        UserRegisterBody.NationFormDTO dto = new UserRegisterBody.NationFormDTO();
                        // Double.parseDouble throws NumberFormatException if the nation id is not
                        // numeric text.
                        dto.id = Double.parseDouble(legalAndNation.data.nation.get(index).id);
                        dto.name = legalAndNation.data.nation.get(index).name;
                        mActivity.userRegisterBody.nationForm = dto;
                    }).show());

            // Both boxes route to onClick, which unchecks the other, so at most one sex is
            // selected.
            cbMale.setOnClickListener(this::onClick);
            cbFemale.setOnClickListener(this::onClick);

        } else {

            //com
            tvComPhone.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            // Together with the 11-character length filter above, this matches the 11-digit check
            // in getCode.
            tvComPhone.mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only the company form gets the SMS and image-code click handlers; onClick ignores
            // these ids on the personal form.
            tvGetcode.setOnClickListener(this::onClick);
            imageCode.setOnClickListener(this::onClick);
            tvComPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tvComConfirmPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tvName.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field schedules nothing new; a check that is already pending
                    // still runs with the previously stored text.
                    if (s.length() == 0) {
                        return;
                    }
                    // Removing before posting restarts the one-second delay, so the check fires
                    // only after typing pauses.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                    // Setting these after posting works because the runnable runs later on this
                    // same thread.
                    checkDetail = "checkUserName";
                    inputString = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvComPassword.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        return;
                    }
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                    checkDetail = "checkPassWord";
                    inputString = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvComConfirmPassword.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        return;
                    }
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                    checkDetail = "CheckPassConfirmWord";
                    inputString = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    private void initSinglePickController() {
        // Both pickers use the same text size and close on a touch outside the dialog.
        mSingleCardPickController = new SinglePickController<>(mActivity);
        mSingleCardPickController.textSize(18);
        mSingleCardPickController.setCanceledOnTouchOutside(true);

        mSingleCountryPickController = new SinglePickController<>(mActivity);
        mSingleCountryPickController.textSize(18);
        mSingleCountryPickController.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The personal form reacts only to navigation, submit and sex clicks; the company form
        // reacts to navigation, submit, SMS code and image refresh.
        if (mActivity.isUser) {
            if (viewId == R.id.tv_last_step) {
                // Goes back to the first step of the activity.
                mActivity.showFragment(0);
            } else if (viewId == R.id.tv_check_real) {
                checkData();
            } else if (viewId == R.id.cb_male) {
                cbMale.setChecked(true);
                cbFemale.setChecked(false);
            } else if (viewId == R.id.cb_female) {
                cbMale.setChecked(false);
                cbFemale.setChecked(true);
            }

        } else {
            //com
            if (viewId == R.id.tv_last_step) {
                mActivity.showFragment(0);
            } else if (viewId == R.id.tv_check_real) {
                checkData();
            } else if (viewId == R.id.tv_getcode) {
                getCode();
            } else if (viewId == R.id.image_code) {
                // Redrawing replaces the code held by CodeUtils, so text typed for the previous
                // image no longer matches.
                imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
            }
        }

    }

    // Checks fields in order; the first empty or mismatched one shows a toast and stops, so at
    // most one message appears per tap.
    public void checkData() {
        if (mActivity.isUser) {
            if (tvName.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_input_right_name);
                return;
            }
            if (tvDocument.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_choose_type);
                return;
            }
            if (tvDocumentCode.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_enter_right_number);
                return;
            }
            if (tvCountry.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_choose_mingzu);
                return;
            }
            mActivity.userRegisterBody.name = tvName.getContent();
            // If neither box is checked, sex keeps whatever value the shared body already had.
            if (cbMale.isChecked()) {
                mActivity.userRegisterBody.sex = "男";
            }
            if (cbFemale.isChecked()) {
                mActivity.userRegisterBody.sex = "女";
            }

            mActivity.userRegisterBody.cardCode = tvDocumentCode.getContent();
            //提交user

            presenterRouter.create(RegisterAPI.class).registerUser(mActivity.userRegisterBody);
        } else {
            if (tvComName.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_input_right_name);
                return;
            }
            if (tvComPhone.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_input_right_password);
                return;
            }
            if (tvComConfirmPassword.getContent().isEmpty()) {
                ToastUtils.show(context, R.string.please_input_right_password_again);
                return;
            }
            // When the confirmation is empty, the check above has already returned.
            if (!tvComPassword.getContent().equals(tvComConfirmPassword.getContent())) {
                ToastUtils.show(context, R.string.input_password_again);
                return;
            }
            // Matching is case-insensitive under Locale.ROOT, so "aB3d" matches a code "Ab3D"
            // regardless of device language rules.
            if (tvImageCode.getContent().isEmpty() || !tvImageCode.getContent().toLowerCase(Locale.ROOT).equals(CodeUtils.getInstance().getCode().toLowerCase(Locale.ROOT))) {
                ToastUtils.show(context, R.string.input_right_image_password);
                return;
            }

            // The password is encrypted with SM2 under SM2Utils.pubKey before it is placed in the
            // body; the confirmation is never sent.
            mActivity.comRegisterBody.password = SM2Utils.encrypt(SM2Utils.pubKey, tvComPassword.getContent());
            mActivity.comRegisterBody.username = tvName.getContent();
            mActivity.comRegisterBody.telephone = tvComPhone.getContent();
            mActivity.comRegisterBody.clientId = "android";

            // The SMS request id and the typed code are sent as a pair; requestId stays null if no
            // code request has succeeded.
            mActivity.comRegisterBody.requestId = requestId;
            mActivity.comRegisterBody.messageCode = tvCode.getContent();
            //提交company
            presenterRouter.create(RegisterAPI.class).registerCom(mActivity.comRegisterBody);
        }
    }


    // Requests an SMS code and locks the button for 60 seconds.
    private void getCode() {
        String mobile = tvComPhone.getContent();
        // Accepts exactly 11 characters starting with "1": "13800000000" passes, while
        // "23800000000" or a 10-digit number shows the toast.
        if (mobile.length() != 11 || !mobile.startsWith("1")) {
            ToastUtils.show(context, R.string.input_right_mobile);
            return;
        }
        presenterRouter.create(CodeAPI.class).getCode(mobile);
        // With zero initial delay, ticks 0 to 59 arrive once a second starting at once; map turns
        // them into 59 down to 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)//设置循环次数
                .map(aLong -> 59 - aLong)
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> {
                    // Disabling the button at subscription keeps a second tap from starting a
                    // parallel countdown.
                    tvGetcode.setEnabled(false);
                    tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                })
                .observeOn(AndroidSchedulers.mainThread())//ui线程中进行控件更新
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can stop the ticks.
                        countDown = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // For example, tick 17 maps to 42 and shows "42秒后再次获取".
                        tvGetcode.setText(value + "秒后再次获取");//更新UI
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the 0 label, re-enabling the button so a new code can be
                        // requested.
                        tvGetcode.setEnabled(true);
                        tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvGetcode.setText("再次获取");//计时完毕时触发
                    }
                });
    }

    @Override
    public void registerUserSuccess(String entity) {
        ToastUtils.show(context, entity);
        // The message is shown first; "21000" returns to the first step, while any other value
        // moves on to fragment 2.
        if (entity.equals("21000")) {
            mActivity.showFragment(0);
        } else {
            mActivity.showFragment(2);
        }

    }

    @Override
    public void registerUserFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void registerComSuccess(String entity) {
        // Company registration moves straight to fragment 2 without showing the server text.
        mActivity.showFragment(2);
    }

    @Override
    public void registerComFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void getCodeSuccess(CodeResp entity) {
        // Stored so checkData can pair it with the SMS code the user types.
        requestId = entity.requestId;
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    // The username check needs no feedback when it passes; a refusal is shown.
    @Override
    public void checkRegisterSuccess(String msg) {
    }

    @Override
    public void checkRegisterFailed(String msg) {
        // Shows the server's refusal, for example when the username check fails.
        ToastUtils.show(context, msg);
    }

    @Override
    public void checkCompanyRegisterSuccess(String msg) {
    }

    @Override
    public void checkCompanyRegisterFailed(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update tvGetcode after the controller is
        // destroyed.
        if (countDown != null) {
            countDown.dispose();
        }
    }
}
