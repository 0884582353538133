/*
 * Lists the doctor's consultation records for one chosen month, ten per page, with an optional fee
 * filter and a running expenses figure. mCurrentDate, fee, pageNum, hasNextPage and resultBeanList
 * are shared between the UI handlers and the request callback. Pull-to-refresh, confirming a month
 * in the bottom date dialog, and picking an item in the filter popup all go through refresh(),
 * which reloads page 1. Scrolling to the last item when scrolling stops loads the next page. Each
 * response either replaces or extends the list, switches between the list and the empty view, and
 * updates the expenses label.
 */
package com.bririzo.ehp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.MyDiagnosisAndTreatmentAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.ConsultSessionBean;
import com.bririzo.ehp.parse.Parse2ConsultSessionBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.ConfirmDialog;
import com.bririzo.ehp.view.PickerView;
import com.bririzo.ehp.view.ScreenPopupWindow;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyDiagnosisAndTreatmentActivity extends DBActivity {

    private TitleCommonLayout title_common_layout;
    private RecyclerView rv_my_diagnosis_list;
    /**
     * Records requested per page.
     */
    private int pageSize = 10;
    /**
     * One-based page number; refresh() sets it to 1 and scrolling to the end increments it.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_date_show;
    private ConfirmDialog mChooseDateDialog;
    private PickerView pv_date_choose;
    private TextView tv_confirm;
    private TextView tv_cencel;
    /**
     * mCurrentDate is the month label that is sent and shown, while mPickedDate holds the picker's
     * selection until confirm copies it over.
     */
    private String mCurrentDate = "";
    private String mPickedDate = "";
    private ArrayList<String> dateList = new ArrayList<>();
    private MyDiagnosisAndTreatmentAdapter mMyDiagnosisAndTreatmentAdapter;
    /**
     * Taken from the latest response; when false, reaching the end shows a toast instead of
     * requesting more.
     */
    private boolean hasNextPage;
    private List<ConsultSessionBean.ResultBean> resultBeanList = new ArrayList<>();
    /**
     * Set in onScrolled and checked once scrolling stops.
     */
    private int lastViewPostion;
    private TextView iv_screen;
    private TextView tv_accumulated_expenses;
    private LinearLayout ll_no_data;
    private ScreenPopupWindow mScreenPopupWindow;
    /**
     * Sent as the fee parameter; it stays 0 until the popup sets it to 2 (onPaid) or 1 (onUnPaid).
     */
    private int fee = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_diagnosis_and_treatment);
        super.onCreate(savedInstanceState);
        // The request sends mCurrentDate, which initDate fills in from initWidgets, so the widgets
        // must already be initialized at this point.
        refresh();
    }

    @Override
    public void onNetRefresh() {
    }

    @Override
    public void initWidgets() {
        ll_no_data = getViewById(R.id.ll_no_data);
        title_common_layout = (TitleCommonLayout) getViewById(R.id.title_common_layout);
        title_common_layout.setTitleLeft(true, "");
        title_common_layout.setTitleCenter(true, "我的问诊");
        mSwipeRefreshLayout = getViewById(R.id.swipeRefreshLayout);
        initRecycleView();
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh reloads page 1 with the current month and fee; onFinish then stops the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        tv_date_show = getViewById(R.id.tv_date_show);
        tv_accumulated_expenses = getViewById(R.id.tv_accumulated_expenses);
        iv_screen = getViewById(R.id.tv_screen);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog is as wide as the screen.
        mChooseDateDialog = new ConfirmDialog(this, width, 260, R.layout.dialog_date_choose, R.style.xc_s_dialog);
        mChooseDateDialog.setCanceledOnTouchOutside(false);
        // Anchors the date dialog to the bottom of the window.
        mChooseDateDialog.getWindow().setGravity(Gravity.BOTTOM);
        pv_date_choose = mChooseDateDialog.findViewById(R.id.pv_date_choose);
        tv_confirm = mChooseDateDialog.findViewById(R.id.tv_confirm);
        tv_cencel = mChooseDateDialog.findViewById(R.id.tv_cencel);
        mScreenPopupWindow = new ScreenPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initDate();
    }

    /**
     * Builds 12 month labels, newest first. For month 3 of year Y, i = 0..2 give Y年3月, Y年2月 and
     * Y年1月. For i = 3..11 the month is 0 or below, so tempCurrentMonth counts down from 12 and
     * gives (Y-1)年12月 through (Y-1)年4月.
     */
    private void initDate() {
        int currentYear = DateUtils.getYear();
        int currentMonth = DateUtils.getMonth();
        mCurrentDate = currentYear + "年" + currentMonth + "月";
        mPickedDate = mCurrentDate;
        int tempCurrentMonth = 12;
        for (int i = 0; i < 12; i++) {
            int month = currentMonth - i;
            // The i = 0 entry gives the same label as the month > 0 branch would.
            if (month == currentMonth) {
                dateList.add(currentYear + "年" + currentMonth + "月");
            } else if (month > 0) {
                dateList.add(currentYear + "年" + month + "月");
            } else if (month <= 0) {
                // Evaluated left to right, so currentYear - 1 is computed as a number before it is
                // joined to the string.
                dateList.add(currentYear - 1 + "年" + tempCurrentMonth + "月");
                tempCurrentMonth = tempCurrentMonth - 1;
            }
        }
        pv_date_choose.setData(dateList);
        // Index 0 is the current month, which matches the starting value of mPickedDate.
        pv_date_choose.setSelected(0);
        tv_date_show.setText(mCurrentDate);
    }

    private void refresh() {
        pageNum = 1;
        requestData(pageNum, pageSize);
    }

    /**
     * startNum is the page number; a value of 1 means the list is replaced, not appended.
     */
    private void requestData(int startNum, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("token", UtilSP.getUserToken());
        params.put("doctorId", UtilSP.getUserId());
        params.put("page", startNum);
        params.put("num", pageSize);
        // The month is sent as the same display label, for example Y年M月.
        params.put("time", mCurrentDate);
        params.put("fee", fee);
        XCHttpAsyn.postAsyn(true, this, AppConfig.getHostUrl("/charge/consult/list"), params, new XCHttpResponseHandler(this) {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                if (result_boolean) {
                    ConsultSessionBean consultSessionBean = new ConsultSessionBean();
                    new Parse2ConsultSessionBean(consultSessionBean).parseJson(result_bean);
                    // Page 1 clears the old rows and later pages append; resultBeanList is the
                    // same instance the adapter was built with.
                    if (startNum == 1) {
                        resultBeanList.clear();
                    }
                    hasNextPage = consultSessionBean.isHasNext();
                    resultBeanList.addAll(consultSessionBean.getResult());
                    mMyDiagnosisAndTreatmentAdapter.setmList(resultBeanList);
                    // An empty result hides the list and shows the no-data layout.
                    if (resultBeanList.size() == 0) {
                        rv_my_diagnosis_list.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        rv_my_diagnosis_list.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    }
                    tv_accumulated_expenses.setText(consultSessionBean.getOrderBy());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner stops whether the request succeeded or failed.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void listeners() {
        tv_date_show.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cencel.setOnClickListener(this);
        iv_screen.setOnClickListener(this);
        // Only records the choice; nothing reloads until tv_confirm is pressed.
        pv_date_choose.setOnSelectListener(curDate -> {
            mPickedDate = curDate;
        });
        mScreenPopupWindow.setmOnPopupItemClickListener(new ScreenPopupWindow.onPopupItemClickListener() {
            @Override
            public void onPaid() {
                // Every filter choice resets to page 1, so rows filtered differently are never
                // mixed.
                fee = 2;
                refresh();
            }

            @Override
            public void onUnPaid() {
                fee = 1;
                refresh();
            }
        });
    }

    private void initRecycleView() {
        rv_my_diagnosis_list = (RecyclerView) findViewById(R.id.rv_my_diagnosis_list);
        rv_my_diagnosis_list.setHasFixedSize(true);
        mMyDiagnosisAndTreatmentAdapter = new MyDiagnosisAndTreatmentAdapter(this, resultBeanList);
        rv_my_diagnosis_list.setHasFixedSize(true);
        rv_my_diagnosis_list.setLayoutManager(new LinearLayoutManager(this));
        rv_my_diagnosis_list.setAdapter(mMyDiagnosisAndTreatmentAdapter);

        rv_my_diagnosis_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling has stopped and the last adapter item is
                    // visible. For example, with 10 rows, a position of 9 moves pageNum to 2 and
                    // requests it.
                    if (lastViewPostion == recyclerView.getAdapter().getItemCount() - 1) {
                        if (!hasNextPage) {
                            shortToast("没有更多数据了");
                            return;
                        }
                        pageNum++;
                        requestData(pageNum, pageSize);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //可见的最后一个item位置
                lastViewPostion = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date_show:
                if (mChooseDateDialog != null) {
                    mChooseDateDialog.show();
                }
                break;

            case R.id.tv_screen:
                mScreenPopupWindow.showAsDropDown(iv_screen);
                break;

            case R.id.tv_confirm:
                if (mChooseDateDialog != null) {
                    mChooseDateDialog.dismiss();
                }
                // Commits the picked month, updates the label and reloads from page 1.
                mCurrentDate = mPickedDate;
                printi("http", "mCurrentDate------->" + mCurrentDate);
                tv_date_show.setText(mCurrentDate);
                refresh();
                break;

            case R.id.tv_cencel:
                if (mChooseDateDialog != null) {
                    // Cancel leaves mCurrentDate unchanged; mPickedDate keeps the picker's last
                    // value.
                    mChooseDateDialog.dismiss();
                }
                break;
        }
    }
}
