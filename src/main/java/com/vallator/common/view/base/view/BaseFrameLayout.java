package com.vallator.common.view.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A custom view that inflates layoutId() into itself. The attributes are read before initView, so
 * subclasses can use them there; init runs inside the constructor, so subclass fields must not have
 * initializers.
 */
public abstract class BaseFrameLayout extends FrameLayout {
    protected Context context;

    public BaseFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(layoutId(), this, true);
        if (attrs != null) {
            initAttributeSet(attrs);
        }
        initView();
        initListener();
        initData();
    }

    protected abstract int layoutId();

    protected void initAttributeSet(@Nullable AttributeSet attrs) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
