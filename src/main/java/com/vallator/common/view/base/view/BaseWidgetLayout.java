/*
 * A LinearLayout base for widgets that creates its presenters from the class's Presenter
 * annotation during construction, attaching each to this view and detaching them when the view
 * leaves the window. Content comes from a ViewStub passed to bind, which is inflated in place, or
 * else from inflating layoutId into this layout. init then runs bindView, initView, initListener
 * and initData in that order. doRefresh calls refresh once and, for a nonzero interval, keeps a
 * main-thread timer that refreshes only while the owning activity is in front and the screen is
 * interactive.
 */
package com.vallator.common.view.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.app.annotation.Presenter;
import com.vallator.common.com_router.router.PresenterRouter;
import com.vallator.common.com_router.widget.IWidget;
import com.vallator.common.view.App;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;
import com.vallator.common.view.listener.OnChildViewClickListener;
import com.vallator.common.view.util.InstanceUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.ViewBinder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseWidgetLayout extends LinearLayout implements IWidget, IBaseView {
    protected PresenterRouter presenterRouter;
    protected View rootView;
    protected Context context;
    protected ViewStub viewStub;
    protected Disposable timer;
    protected OnChildViewClickListener onChildViewClickListener;
    private List<BasePresenter> mPresenters = new ArrayList<>();
    private Activity mActivity;

    private long interval;

    public BaseWidgetLayout(Context context) {
        super(context);
        initPresenter();
        // The context must be an Activity, since isFrontActivity compares it with the app's
        // current activity; any other context fails this cast.
        mActivity = (Activity) context;
    }

    public BaseWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
        mActivity = (Activity) context;
    }

    public void initPresenter() {
        presenterRouter = new PresenterRouter();
        Annotation[] annotations = this.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Presenter) {
                Presenter p = (Presenter) annotation;
                for (Class<? extends BasePresenter> pr : p.value()) {
                    if (this instanceof IBaseView) {
                        // Each listed presenter class yields a new instance that is registered
                        // with the router and attached to this view, so onDetachedFromWindow can
                        // later detach it.
                        BasePresenter presenter = InstanceUtil.getInstance(pr);
                        presenterRouter.register(presenter);
                        addPresenter(presenter);
                        LogUtil.d("Widget presenter " + pr.getName() + " added!");
                    }
                }
            }
        }
    }

    private void addPresenter(BasePresenter presenter) {
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches every presenter added in initPresenter; the list itself is kept as it is.
        for (BasePresenter presenter : mPresenters) {
            if (presenter != null)
                presenter.detachView();
        }
    }

    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener) {
        this.onChildViewClickListener = onChildViewClickListener;
    }

    protected void onChildViewClick(View childView, int action, Object obj) {

        if (onChildViewClickListener != null) {
            onChildViewClickListener.onChildViewClick(childView, action, obj);
        }
    }

    protected void onChildViewClick(View childView, int action) {

        onChildViewClick(childView, action, null);
    }

    @Override
    public void bind(ViewStub viewStub) {
        bindViewStub(viewStub);
    }

    @Override
    public void doRefresh(long interval) {
        this.interval = interval;
        // The interval is in seconds, and zero means one refresh with no timer. With 5, it
        // refreshes now, disposes any running timer so two chains never stack, then schedules the
        // next tick 5 seconds later.
        if (interval == 0) {
            refresh();
        } else {
            refresh();
            stopRefresh();
            startTimer();
        }
    }

    protected void bindViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        // The layout resource must be set before init, because init inflates the stub whenever
        // viewStub is non-null.
        viewStub.setLayoutResource(layoutId());
        init(viewStub.getContext(), null);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (layoutId() == 0) {
            throw new IllegalArgumentException("layoutId cannot return 0!");
        }

        if (viewStub != null) {
            rootView = viewStub.inflate();
        } else {
            // With attachToRoot true, inflate returns this layout, so rootView is the widget
            // itself rather than the inflated child.
            rootView = LayoutInflater.from(context).inflate(layoutId(), this, true);
        }
        if (attrs != null)
            initAttributeSet(attrs);

        // Tags are bound before initView so that the hooks can use the bound views.
        bindView();
        initView();
        initListener();
        initData();
    }

    private void bindView() {
        ViewBinder.bindTag(this, rootView);
    }


    protected void refresh() {

    }

    protected void startTimer() {
        // A one-shot timer that re-arms itself after each tick, so each cycle reads the current
        // interval. When the activity is not in front or the screen is off, the refresh is skipped
        // but the chain still continues.
        timer = Flowable.timer(interval, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isFrontActivity() && isPowerOn()) {
                        refresh();
                    }
                    startTimer();
                });
    }

    public void stopRefresh() {
        if (timer != null) {
            timer.dispose();
            // Clearing the field lets stopRefresh and doRefresh be called again without disposing
            // twice.
            timer = null;
        }
    }


    protected void initAttributeSet(AttributeSet attrs) {

    }

    /**
     * 布局文件
     */
    protected abstract int layoutId();

    /**
     * 初始化view
     */
    protected void initView() {
    }

    /**
     * 监听事件
     */
    protected void initListener() {
    }

    /**
     * 数据初始化
     */
    protected void initData() {
    }


    /**
     * 控件是否被遮挡
     *
     * @return true被遮挡
     */
    protected boolean isCover(View v) {
        if (v == null)
            return false;
        //控件可见的Rect
        Rect r = new Rect();
        //控件 是否可见
        boolean visible = v.getGlobalVisibleRect(r);
        // The view counts as uncovered only if its visible rectangle spans the full measured size.
        // For example, a 100x50 view showing a 100x30 rectangle is covered, and so is an
        // off-screen view.
        if (visible && (r.width() >= v.getMeasuredWidth()) && (r.height() >= v.getMeasuredHeight())) {
            return !visible;
        } else {
            return true;
        }
    }

    private boolean isFrontActivity() {
        return mActivity.equals(App.getAppContext().getCurActivity());
    }

    @SuppressWarnings("deprecation")
    private boolean isPowerOn() {
        // Reads the context field set in init, so the timer path needs init to have run first.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = true;
        // isInteractive is used from API 20 on, and the deprecated isScreenOn below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();    // API 20 later
        } else {
            isScreenOn = pm.isScreenOn();   // API 20 previous
        }

        return isScreenOn;
    }

}
