/*
 * Inflates a title bar layout with a title text and a back image, and fills the title from the
 * textDetail attribute of the TvView styleable. The back image and the view with id constrain both
 * send clicks to this view's onClick. onClick forwards them to the one listener stored by
 * setRightOnClickListener, so until that is set, clicks do nothing. textDetail must already be
 * read by initAttrs when initView copies it into the title.
 */
package com.vallator.chibrain.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallator.chibrain.base.R;
import com.vallator.common.view.base.view.BaseFrameLayout;

public class TextBackView extends BaseFrameLayout implements View.OnClickListener {

    private TextView mTitleView;
    private String textDetail;
    private View.OnClickListener mRightOnClickListener;
    private ImageView mImageBack;
    private ConstraintLayout constrain;

    public TextBackView(@NonNull Context context) {
        super(context);
    }

    public TextBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.tv_title);
        mImageBack = findViewById(R.id.image_back);
        // textDetail is null when the attribute is absent, which leaves the title empty.
        mTitleView.setText(textDetail);
        constrain = findViewById(R.id.constrain);
        mImageBack.  setOnClickListener(this);
        constrain.setOnClickListener(this);
    }

    @Override
    protected void initAttributeSet(@Nullable AttributeSet attrs) {
        super.initAttributeSet(attrs);
        initAttrs(context, attrs);
    }

    @Override
    protected int layoutId() {
        return R.layout.custom_text_back;
    }

    private  void  initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The TypedArray is recycled right after the single read so the pooled array can be
        // reused.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvView);
        textDetail =typedArray.getString(R.styleable.TvView_textDetail);
        typedArray.recycle();
    }
    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setTitleText(int  text) {
        mTitleView.setText(text);
    }

    public void setRightOnClickListener(View.OnClickListener rightOnClickListener) {
        mRightOnClickListener = rightOnClickListener;
    }
    @Override
    public void onClick(View v) {
        // Clicks on either registered view reach the same listener; any other view id is ignored.
        if (v.getId() == R.id.constrain ||v.getId() == R.id.image_back) {
            if (mRightOnClickListener != null)
                mRightOnClickListener.onClick(v);
        }
    }
}
