/*
 * Inflates a layout with a title text and a value text, filling the title from textDetail and the
 * value's text, not its hint, from hintText. Setters change the title, the value text, or the hint
 * shown while the value is empty. getContent returns whatever value is displayed.
 */
package com.vallator.chibrain.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallator.chibrain.base.R;
import com.vallator.common.view.base.view.BaseFrameLayout;

/**
 * Read-only label and value row.
 */
public class TextTextLineView extends BaseFrameLayout {

    private TextView mTitleView;
    private TextView mValueView;
    private String textDetail;
    private String hintText;
    private ConstraintLayout constrain;

    public TextTextLineView(@NonNull Context context) {
        super(context);
    }

    public TextTextLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutId() {
        return R.layout.custom_text_text_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.tv_title);
        // The id matches the edit field in the other rows, but here it is held as a plain
        // TextView.
        mValueView = findViewById(R.id.edt_phone);
        mTitleView.setText(textDetail);
        // The hintText attribute becomes the value itself, so it shows as real text and getContent
        // returns it.
        mValueView.setText(hintText);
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
    public void setTextDetail(String  detail){
        // Sets the shown value directly; the textDetail field is not touched.
        mValueView.setText(detail);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setTitleText(int text){
        mTitleView.setText(text);
    }

    public void setEditTextHint(String text) {
        // A hint shows only while the value text is empty, so it stays hidden when hintText filled
        // the value.
        mValueView.setHint(text);
    }

    public void setEditTextHint(int text){
        mValueView.setHint(text);
    }

    public String getContent(){
        return mValueView.getText().toString();
    }


}
