/*
 * A labelled input row: it inflates a layout with a title and an edit field, and fills the title
 * and the field's hint from the textDetail and hintText attributes. Setters change either one
 * later, and getContent reads what the user typed. No click handling is wired in this class.
 */
package com.vallator.chibrain.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallator.chibrain.base.R;
import com.vallator.common.view.base.view.BaseFrameLayout;

public class TextEditLineView extends BaseFrameLayout {

    private TextView mTitleView;
    /**
     * Public, so callers can work on the edit field directly as well as through the setters below.
     */
    public EditText mEditText;
    private String textDetail;
    private String hintText;
    private View.OnClickListener mLeftOnClickListener;

    public TextEditLineView(@NonNull Context context) {
        super(context);
    }

    public TextEditLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.tv_title);
        mEditText = findViewById(R.id.edt_phone);
        mTitleView.setText(textDetail);
        // A null hintText, from a missing attribute, shows no hint.
        mEditText.setHint(hintText);
    }

    @Override
    protected void initAttributeSet(@Nullable AttributeSet attrs) {
        super.initAttributeSet(attrs);
        initAttrs(context, attrs);
    }

    @Override
    protected int layoutId() {
        return R.layout.custom_edit_view;
    }

    private  void  initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvView);
        textDetail =typedArray.getString(R.styleable.TvView_textDetail);
        // Both values come from the same TvView styleable, so one declaration covers the title and
        // the hint.
        hintText =typedArray.getString(R.styleable.TvView_hintText);
        typedArray.recycle();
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
       // An empty field gives "" rather than null, because the Editable is turned into a String.
       return mEditText.getText().toString();
    }

}
