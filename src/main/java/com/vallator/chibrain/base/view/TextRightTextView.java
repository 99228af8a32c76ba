/*
 * A title row with a right-hand text (tv_back) and a logo text whose visibility callers can
 * toggle. The title comes from the textDetail attribute, and the right-hand text comes from the
 * hintText attribute. tv_back only reacts to clicks after setRightOnClickListener, because that
 * call is what registers this view as its click listener. onClick then forwards tv_back clicks to
 * the stored listener.
 */
package com.vallator.chibrain.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallator.chibrain.base.R;
import com.vallator.common.view.base.view.BaseFrameLayout;

public class TextRightTextView extends BaseFrameLayout implements View.OnClickListener {

    private TextView mTitleView;
    private TextView tvLogo;
    private TextView tvBack;
    private String textDetail;
    private String tvBackString;
    private View.OnClickListener mRightOnClickListener;

    public TextRightTextView(@NonNull Context context) {
        super(context);
    }

    public TextRightTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.tv_title);
        tvBack = findViewById(R.id.tv_back);
        tvLogo = findViewById(R.id.tv_logo);
        mTitleView.setText(textDetail);
        tvBack.setText(tvBackString);
    }

    @Override
    protected int layoutId() {
        return R.layout.custom_right_text;
    }

    @Override
    protected void initAttributeSet(@Nullable AttributeSet attrs) {
        super.initAttributeSet(attrs);
        initAttrs(context, attrs);
    }

    private  void  initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvView);
        textDetail =typedArray.getString(R.styleable.TvView_textDetail);
        // The right-hand text is taken from the hintText attribute of the TvView styleable.
        tvBackString =typedArray.getString(R.styleable.TvView_hintText);
        typedArray.recycle();
    }

    public void setTvBackText(int  text){
        tvBack.setText(text);
    }

    public void setTvBackText(String  string){
        tvBack.setText(string);
    }

    public void setTextDetail(String detail){
        // Only the field changes, and initView copies this field into the title. After initView,
        // use setTitleText to change what is shown.
        textDetail=detail;
    }
    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setTitleText(int text){
        mTitleView.setText(text);
    }

    public  void setTvLogoVisible(int  visibility){
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        tvLogo.setVisibility(visibility);
    }


    public void setRightOnClickListener(OnClickListener rightOnClickListener) {
        mRightOnClickListener = rightOnClickListener;
        // tv_back gets its click handler here, not in initView, so it has none until this runs.
        // Calling this again only replaces the forwarded listener.
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_back is the only view registered, so this check passes just for its clicks.
        if (v.getId() == R.id.tv_back) {
            if (mRightOnClickListener != null)
                mRightOnClickListener.onClick(v);
        }

    }
}
