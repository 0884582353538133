/*
 * Shows a paged list of video consultations for one status and keeps it current. Pull-to-refresh,
 * load-more, becoming visible, resuming and a broadcast all end in `requestList`, which fills the
 * adapter from the first element of the response's `data` array. The `page` field is shared by
 * these paths: `loadMore` raises it before the request and `loadFail` lowers it again. A
 * once-per-second runnable counts down the remaining confirm time of status-1 rows in place. When
 * a row's time is used up, the runnable switches it to status 4.
 */
package com.bririzo.ehp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.VideoListAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilBroadcast;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends DBFragment {
    private VideoListAdapter adapter;
    /**
     * Read from the fragment arguments under this class's name and sent as the `status` query
     * parameter; when it is null, empty or "1" the countdown runs.
     */
    private String status;
    /**
     * 1-based page index of the last requested page.
     */
    private int page;
    private int num = 10;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set true on the first response that passes the code check; `onResume` reloads only after
     * that, and `listeners` skips its automatic refresh once it is set.
     */
    private boolean isRequest;
    /**
     * Set at the end of `initWidgets`, so a visibility change before then does not touch the
     * layout field while it is still null.
     */
    private boolean isCreate;
    /**
     * Drives the countdown `runnable`, which reposts itself every 1000 ms.
     */
    Handler handler = new Handler();
    private VideoReceiver videoReceiver;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after the widgets exist, a full refresh runs through
        // the refresh listener.
        if (isVisibleToUser && isCreate) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1, and a page-1 success replaces the whole list through `setList`.
        if (isRequest) {
            page = 1;
            requestList(page, num, status);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_apply_prescription);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);

        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // `getArguments()` must be non-null here; a missing key leaves `status` null, which still
        // starts the countdown.
        status = getArguments().getString(VideoListFragment.class.getName());

        adapter = new VideoListAdapter();
        mRecyclerView.setAdapter(adapter);

        // Turning off change animations keeps the per-second `notifyItemChanged` calls from
        // cross-fading every counting row.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        videoReceiver = new VideoReceiver();
        UtilBroadcast.myRegisterReceiver(getContext(), 1000, "com.netrain.yyrk.hosptialvideo_consultation", videoReceiver);
        // Started once per widget setup, and stopped only in `onDestroy`.
        startCountDown();
        isCreate = true;
    }

    @Override
    public void listeners() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout v) {
                // `refresh()` clears and notifies again, so the list is empty before the request
                // goes out.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout v) {
                loadMore();
            }
        });
        // First load when the fragment is already visible and nothing has loaded yet.
        if (getUserVisibleHint()) {
            if (!isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    private void requestList(int page, int num, String status) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", num);
        params.put("status", status);
        // Inside the handler, `page` is the requested page captured from the parameter, not the
        // field, so a later `loadMore` does not change how this response is handled.
        XCHttpAsyn.getAsyn(false, getContext(), AppConfig.getVcHostUrl("/video/consult/doctor/consult/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);

                if (GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                    try {
                        // Set before parsing, so a response whose JSON then fails to parse still
                        // counts as a first load for `onResume`.
                        isRequest = true;
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only element 0 of `data` is read; it carries both the rows and the
                        // `hasNext` flag.
                        VideoItemBean videoItemBean = new Gson().fromJson(data.getJSONObject(0).toString(), VideoItemBean.class);

                        List<VideoItemBean.ResultBean> result = videoItemBean.getResult();
                        // An empty first page ends the refresh with no more data, shows the empty
                        // view and returns before `hasNext` is read.
                        if (page == 1 && CollectionUtil.isBlank(videoItemBean.getResult())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.view_empty_data);
                            return;
                        }

                        // Page 1 replaces the list; any later page is appended and ends the
                        // load-more.
                        if (page == 1) {
                            mSmartRefreshLayout.finishRefresh();
                            adapter.setList(result);
                        } else {
                            loadSuccess(result);
                        }

                        // Stops the footer from offering more pages once the server reports none.
                        if (!videoItemBean.isHasNext()) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed code check is handled like a network failure.
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                loadFail();
            }
        });
    }

    public void startCountDown() {
        if (TextUtils.isEmpty(status) || "1".equals(status)) {
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stopCountDown() {
        if (TextUtils.isEmpty(status) || "1".equals(status)) {
            handler.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick, each status-1 row is parsed, decremented and written back. For example,
            // "00:01:00" gives 60, then 59, then "00:00:59". A row at 0 becomes status 4 with the
            // current epoch millis as end time.
            List<VideoItemBean.ResultBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                VideoItemBean.ResultBean resultBean = data.get(i);
                if (resultBean.getStatus() == 1) {
                    int seconds = formatTurnSecond(resultBean.getRemainderConfirmTime());
                    if (seconds > 0) {
                        seconds = seconds - 1;
                        resultBean.setRemainderConfirmTime(change(seconds));
                    } else {
                        resultBean.setStatus(4);
                        resultBean.setEndTime(System.currentTimeMillis());
                    }

                    adapter.notifyItemChanged((i));
                }
            }
            // Re-posts itself, so the tick continues until `stopCountDown` removes it.
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * Splits at the first two colons; for example "01:02:03" gives 3600 + 120 + 3 = 3723.
     * Non-numeric parts return 0, which expires the row on the next tick.
     */
    public int formatTurnSecond(String date) {
        int hour = 0;
        int min = 0;
        int second = 0;
        try {
            //从指定字符串开始查找指定字符的位置
            int h = date.indexOf(":");
            int m = date.indexOf(":", h + 1);

            //根据下标得到XX:XX:XX里面的 时 分 秒
            hour = Integer.parseInt(date.substring(0, h));
            min = Integer.parseInt(date.substring((h + 1), m));
            second = Integer.parseInt(date.substring((m + 1)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
        //转化成秒
        return hour * 60 * 60 + min * 60 + second;
    }

    /**
     * Builds zero-padded HH:MM:SS from seconds. For 3723: temp = 123, hour = 1, minute = 2, second
     * = 3, giving "01:02:03". For 59 the else branch gives "00:00:59". An hour count of 100 or
     * more prints more than two digits.
     */
    public String change(int time) {
        String timecha = "";
        try {
            int hour = 0;
            int minute = 0;
            int second = 0;
            int temp = time % 3600;
            if (time > 3600) {
                hour = time / 3600;
                if (temp != 0) {
                    if (temp > 60) {
                        minute = temp / 60;
                        if (temp % 60 != 0) {
                            second = temp % 60;
                        }
                    } else {
                        second = temp;
                    }
                }
            } else {
                minute = time / 60;
                if (time % 60 != 0) {
                    second = time % 60;
                }
            }
            // HH:MM:SS, each part padded to two digits
            timecha = (hour < 10 ? "0" + hour : hour + "") + ":"
                    + (minute < 10 ? "0" + minute : minute + "") + ":"
                    + (second < 10 ? "0" + second : second + "");
        } catch (Exception e) {
            // Any exception yields this placeholder in place of a time.
            timecha = "--:--:--";
            e.printStackTrace();
        }
        return timecha;

    }

    public class VideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the registered action restarts the list from page 1 through the
            // refresh listener.
            mSmartRefreshLayout.autoRefresh();
        }
    }


    /**
     * Resets paging so the next response is handled as a first page.
     */
    public void refresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num, status);
    }

    public void loadMore() {
        // Raised before the request; `loadFail` lowers it again on failure, so a retry asks for
        // the same page.
        page++;
        requestList(page, num, status);
    }

    private void loadFail() {
        // Uses the field: above 1 means a load-more failed, which is finished as unsuccessful and
        // rolled back; otherwise only the refresh indicator is closed.
        if (page > 1) {
            mSmartRefreshLayout.finishLoadMore(false);
            page--;
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    private void loadSuccess(List<VideoItemBean.ResultBean> result) {
        // Appends without clearing, then closes the load-more footer.
        adapter.addData(result);
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticking runnable and unregisters the receiver from `initWidgets`, pairing the
        // two setup steps.
        stopCountDown();
        UtilBroadcast.myUnregisterReceiver(getContext(), videoReceiver);
    }
}
