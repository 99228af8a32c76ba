/*
 * Shows a paged list of messages with two tabs, news and announce, and two filters, all and
 * unread, plus counts and red unread dots. All list requests reuse one MessageBody. Its page,
 * limit, read and notifyType fields are rewritten from pageIndex, read and notifyType before each
 * call, so those three fields hold the current query. Tab and filter clicks, pull-to-refresh and
 * the empty view each reset to page 1 and request both the list and the counts, while load-more
 * advances the page. Responses arrive through the MessageContract.View callbacks, which fill the
 * adapter and update the labels.
 */
package com.vallator.chibrain.module_common.controller;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.vallator.chibrain.base.network.api.MessageAPI;
import com.vallator.chibrain.base.network.contract.MessageContract;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.base.network.model.MessageDetailEntity;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.chibrain.base.network.modelq.MessageBody;
import com.vallator.chibrain.base.presenter.MessagePresenter;
import com.vallator.chibrain.base.utils.CommonDialogUtils;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.MessageAdapter;
import com.vallator.chibrain.module_common.ui.MessageActivity;
import com.vallator.common.view.base.controller.BaseViewController;

@Presenter(MessagePresenter.class)
public class MessageController extends BaseViewController implements View.OnClickListener, MessageContract.View {


    @BindByTag("swiperefreshLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @BindByTag("recyclerView")
    RecyclerView recyclerView;
    @BindByTag("tv_user")
    TextView tvNewsTab;
    @BindByTag("tv_company")
    TextView tvAnnounceTab;
    @BindByTag("tv_all")
    TextView tvAll;
    @BindByTag("tv_unread")
    TextView tvUnread;
    @BindByTag("tv_user_red")
    TextView tvNewsRed;
    @BindByTag("tv_company_red")
    TextView tvAnnounceRed;
    MessageAdapter messageAdapter;
    /**
     * Page last requested, starting at 1. getMessageListSuccess treats 1 as a fresh list, and
     * getMessageListFailed steps back on a failed later page.
     */
    public int pageIndex = 1;
    @BindByTag("tv_remark")
    TextView tvRemark;
    /**
     * Current tab, news or announce. It is sent as the list's notifyType and picks which counts
     * the filter labels show.
     */
    public String notifyType = "news";
    MessageActivity mActivity;
    /**
     * Shared request body; every request path overwrites its fields first, so values from an
     * earlier query are not sent.
     */
    MessageBody messageBody = new MessageBody();
    /**
     * true selects the all filter and false the unread filter; the value is copied into
     * messageBody.read.
     */
    public boolean read = true;
    MessageCountEntity messageCountEntity;


    public MessageController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        messageAdapter = new MessageAdapter(R.layout.item_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(messageAdapter);
        // The context must be a MessageActivity, which is used for the loading state, the message
        // dialog and finishing the screen.
        mActivity = (MessageActivity) context;
        //调用接口获取列表信息
        messageBody.limit = 20;
        messageBody.notifyType = notifyType;
        messageBody.page = pageIndex;
        messageBody.read = true;
        presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
        presenterRouter.create(MessageAPI.class).getMessageCount();
        // Either list callback turns this spinner off.
        swipeRefreshLayout.setRefreshing(true);
        tvNewsTab.setSelected(true);
        tvAll.setSelected(true);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                //可跳转的消息直接跳转，否则标记已读并弹窗
                if(messageAdapter.getData().get(i).jump){
                    // Among jump items, only those whose jumpPath is entBindMananger do anything:
                    // they open the DEAL route and close this screen.
                    if(messageAdapter.getData().get(i).jumpPath.equals("entBindMananger")){
                        IntentRouter.go(context,"DEAL");
                        mActivity.finish();
                    }
                }else {
                    //调用接口
                    presenterRouter.create(MessageAPI.class).readOneMessage(messageAdapter.getData().get(i).id,notifyType);
                    // Counts are requested again so the labels and red dots can reflect the read;
                    // the two responses come back as separate callbacks.
                    presenterRouter.create(MessageAPI.class).getMessageCount();
                    // The dialog shows the tapped item at once, without waiting for
                    // readOneMessage.
                    CommonDialogUtils.showMessageDialog(mActivity, messageAdapter.getData().get(i));
                }

            }
        });

    }


    @Override
    public void initListener() {
        super.initListener();
        tvNewsTab.setOnClickListener(this::onClick);
        tvAnnounceTab.setOnClickListener(this::onClick);
        tvAll.setOnClickListener(this::onClick);
        tvUnread.setOnClickListener(this::onClick);
        tvRemark.setOnClickListener(this::onClick);
        // Both helpers use messageAdapter, which initView creates.
        initLoadMore();
        initRefreshLayout();

    }

    private void initLoadMore() {
        messageAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and getMessageListFailed undoes this on
                // failure.
                pageIndex++;
                messageBody.page = pageIndex;
                messageBody.limit = 20;
                messageBody.read = read;
                messageBody.notifyType = notifyType;
                presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            }
        });
        // Load-more fires on its own when scrolling reaches the end, but not when the loaded list
        // does not fill the screen.
        messageAdapter.getLoadMoreModule().setAutoLoadMore(true);
        messageAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setRefreshing(true);

        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off and the list cleared before page 1 is reloaded, so a
                // scroll during the refresh does not ask for a later page of the old list.
                messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
                messageAdapter.setList(null);
                pageIndex = 1;
                messageBody.page = pageIndex;
                messageBody.notifyType = notifyType;
                messageBody.read = read;
                messageBody.limit = 20;
                presenterRouter.create(MessageAPI.class).getMessageCount();
                presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            }
        });

    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_user) {
            // Switching tab resets the filter to all and the page to 1, then reloads the counts
            // and the list.
            tvNewsTab.setSelected(true);
            tvAnnounceTab.setSelected(false);
            //默认选择全部，且未读改为false
            tvAll.setSelected(true);
            tvUnread.setSelected(false);
            //调用列表接口
            notifyType = "news";
            read = true;
            pageIndex = 1;
            messageBody.page = 1;
            messageBody.read = read;
            messageBody.limit = 20;
            messageBody.notifyType = notifyType;
            presenterRouter.create(MessageAPI.class).getMessageCount();
            presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            swipeRefreshLayout.setRefreshing(true);
        }
        if (id == R.id.tv_company) {
            tvNewsTab.setSelected(false);
            tvAnnounceTab.setSelected(true);
            tvAll.setSelected(true);
            tvUnread.setSelected(false);
            //调用列表接口
            notifyType = "announce";
            read = true;
            pageIndex = 1;
            messageBody.page = 1;
            messageBody.read = read;
            messageBody.limit = 20;
            messageBody.notifyType = notifyType;
            presenterRouter.create(MessageAPI.class).getMessageCount();
            presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            swipeRefreshLayout.setRefreshing(true);
        }
        if (id == R.id.tv_all) {
            // Changing the filter keeps the current tab and reloads from page 1.
            tvAll.setSelected(true);
            tvUnread.setSelected(false);
            //调用列表接口
            read = true;
            pageIndex = 1;
            messageBody.page = 1;
            messageBody.read = read;
            messageBody.limit = 20;
            messageBody.notifyType = notifyType;
            presenterRouter.create(MessageAPI.class).getMessageCount();

            presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            swipeRefreshLayout.setRefreshing(true);
        }
        if (id == R.id.tv_unread) {
            tvAll.setSelected(false);
            tvUnread.setSelected(true);
            //调用列表接口
            read = false;
            pageIndex = 1;
            messageBody.page = 1;
            messageBody.read = read;
            messageBody.limit = 20;
            messageBody.notifyType = notifyType;
            presenterRouter.create(MessageAPI.class).getMessageCount();
            presenterRouter.create(MessageAPI.class).getMessageList(messageBody);
            swipeRefreshLayout.setRefreshing(true);
        }
        if (id == R.id.tv_remark) {
            // Mark-all-read covers the current tab only. Its result clears the loading state but
            // does not reload the list or the counts.
            mActivity.onLoading("\u8bf7\u6c42\u4e2d");
            presenterRouter.create(MessageAPI.class).updateAllRead(notifyType);
        }

    }




    @Override
    public void getMessageListSuccess(MessageEntity entity) {
        swipeRefreshLayout.setRefreshing(false);

        // Page 1 replaces the list, and an empty page 1 shows the empty view, which retries when
        // tapped.
        if (pageIndex == 1) {
            messageAdapter.setList(null);
            if (entity.data.size() == 0) {
                messageAdapter.setEmptyView(getEmptyDataView());

            } else {
                messageAdapter.addData(entity.data);
            }

        } else {
            messageAdapter.addData(entity.data);
        }
        // A page with fewer than 20 items is taken as the last. For example, 35 messages give
        // pages of 20 and 15, and the page of 15 ends load-more.
        if (entity.data.size() < 20) {
            messageAdapter.getLoadMoreModule().loadMoreEnd();
            //设置为不允许再继续上拉
            messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            messageAdapter.getLoadMoreModule().loadMoreComplete();
        }
        //更新数据
        messageAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the empty-state view. Tapping it reloads page 1 and the counts with the current tab
     * and filter, without turning the spinner on.
     */
    private View getEmptyDataView() {

        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                messageBody.page = pageIndex;
                messageBody.notifyType = notifyType;
                messageBody.read = read;
                messageBody.limit = 20;
                presenterRouter.create(MessageAPI.class).getMessageCount();
                presenterRouter.create(MessageAPI.class).getMessageList(messageBody);

            }
        });

        return view;
    }

    @Override
    public void getMessageListFailed(String errorMsg) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed later page goes back to the page before and leaves a retry in the load-more row.
        if (pageIndex > 1) {
            pageIndex--;
            messageAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
    @Override
    public void getMessageCountSuccess(MessageCountEntity entity) {
        messageCountEntity = entity;
        // The labels are first filled from the news counts, then set again below for the current
        // tab.
        tvAll.setText("\u5168\u90e8(" + messageCountEntity.newsAllCount + ")");
        tvUnread.setText("\u672a\u8bfb(" + messageCountEntity.newsUnReadAllCount + ")");
        //显示小红点
        if (messageCountEntity.newsUnReadAllCount > 0) {
            tvNewsRed.setVisibility(View.VISIBLE);
        } else {
            tvNewsRed.setVisibility(View.GONE);
        }
        // Each red dot follows its own tab's unread count whichever tab is shown:
        // announceUnReadAllCount 3 shows the announce dot even on the news tab.
        if (messageCountEntity.announceUnReadAllCount > 0) {
            tvAnnounceRed.setVisibility(View.VISIBLE);
        } else {
            tvAnnounceRed.setVisibility(View.GONE);
        }
        messageCountEntity = entity;
        // On the announce tab, with announceAllCount 12 and announceUnReadAllCount 3, the all
        // label ends with 12 and the unread label with 3.
        if (notifyType.equals("news")) {
            tvUnread.setText("\u672a\u8bfb(" + messageCountEntity.newsUnReadAllCount + ")");
            tvAll.setText("\u5168\u90e8(" + messageCountEntity.newsAllCount + ")");
        } else {
            tvUnread.setText("\u672a\u8bfb(" + messageCountEntity.announceUnReadAllCount + ")");
            tvAll.setText("\u5168\u90e8(" + messageCountEntity.announceAllCount + ")");
        }
    }
    @Override
    public void updateAllReadSuccess(String entity) {

        // Only the loading state changes here; the list and counts stay as loaded until the next
        // reload.
        mActivity.onLoadSuccess("\u64cd\u4f5c\u6210\u529f");
    }

    @Override
    public void updateAllReadFailed(String errorMsg) {
        // The server's error text is passed to the activity's failed-loading state.
        mActivity.onLoadFailed(errorMsg);
    }
    @Override
    public void getMessageCountFailed(String errorMsg) {

    }
    @Override
    public void readOneMessageSuccess(MessageDetailEntity entity) {

    }

    @Override
    public void readOneMessageFailed(String errorMsg) {

    }
}
