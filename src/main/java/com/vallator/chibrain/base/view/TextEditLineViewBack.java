/*
 * An editable row with a title, an edit field and a back image, filled from the textDetail and
 * hintText attributes. Clicks on the container, the back image or the edit field itself all go
 * through onClick to one listener stored by setRightOnClickListener. setEditText and getContent
 * write and read the field's text, while the hint setters only change what shows when it is empty.
 * The attributes must be read by initAttrs before initView copies them into the views.
 */
package com.vallator.chibrain.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallator.chibrain.base.R;
import com.vallator.common.view.base.view.BaseFrameLayout;

public class TextEditLineViewBack extends BaseFrameLayout implements View.OnClickListener {

    private TextView mTitleView;
    private EditText mEditText;
    private ImageView  mImageBack;
    private String textDetail;
    private String hintText;
    private  ConstraintLayout constrain ;

    private View.OnClickListener mRightOnClickListener;

    public TextEditLineViewBack(@NonNull Context context) {
        super(context);
    }

    public TextEditLineViewBack(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutId() {
        return R.layout.custom_edit_view_back;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.tv_title);
        mEditText = findViewById(R.id.edt_phone);
        mImageBack = findViewById(R.id.image_back);
        constrain = findViewById(R.id.constrain);
        // All three views share this object as their click listener, so onClick tells them apart
        // by id.
        constrain.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        // Registering the edit field means taps on it also reach the stored listener, in addition
        // to normal focus and typing.
        mEditText.setOnClickListener(this);
        mTitleView.setText(textDetail);
        mEditText.setHint(hintText);
    }


    @Override
    protected void initAttributeSet(@Nullable AttributeSet attrs) {
        super.initAttributeSet(attrs);
        initAttrs(context, attrs);
    }

    private  void  initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvView);
        textDetail =typedArray.getString(R.styleable.TvView_textDetail);
        hintText =typedArray.getString(R.styleable.TvView_hintText);
        typedArray.recycle();
    }
    public void  setEditText(String detail){
        // Sets real text rather than a hint, so getContent then returns this value.
        mEditText.setText(detail);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setTitleText(int text){
        mTitleView.setText(text);
    }

    public void setEditTextHint(String text) {
        mEditText.setHint(text);
    }

    public void setEditTextHint(int text){
        mEditText.setHint(text);
    }

    public String getContent(){
        return mEditText.getText().toString();
    }

    public void setRightOnClickListener(OnClickListener rightOnClickListener) {
        mRightOnClickListener = rightOnClickListener;
    }
    @Override
    public void onClick(View v) {
        // Only these three ids pass. If no listener has been stored, the click is dropped without
        // error.
        if (v.getId() == R.id.constrain || v.getId() == R.id.image_back ||v.getId() == R.id.edt_phone) {
            if (mRightOnClickListener != null)
                mRightOnClickListener.onClick(v);
        }

    }
}
