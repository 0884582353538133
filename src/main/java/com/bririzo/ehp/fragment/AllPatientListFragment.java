/*
 * Shows the doctor's patients grouped under initial letters in a pinned-header expandable list,
 * with a letter side bar, pull-to-refresh and a footer count. A refresh runs requestPatientABC,
 * then refreshPatientList fills the shared parentList/childList that the adapter reads, and
 * updateParentAndChild redraws the count, side bar and groups. When the response has fresh bytes,
 * a background thread stores the list text and updates the chat databases, but only if its MD5
 * changed. A failed or unsuccessful request falls back to the cached contacts JSON. Deleting a
 * patient posts PatientListRefreshEvent, which this fragment also receives, causing a reload that
 * then notifies the group lists.
 */
package com.bririzo.ehp.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.adapter.PatientGroupAdapterV2;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.eventbus.PatientListForGroupRefreshEvent;
import com.bririzo.ehp.model.eventbus.PatientListRefreshEvent;
import com.bririzo.ehp.parse.Parse2PatientBean;
import com.bririzo.ehp.receiver.ChatReceiver;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.PinnedHeaderExpandableListView;
import com.bririzo.ehp.view.SlideBar_V2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilMd5;
import com.xiaocoder.android.fw.general.util.UtilNet;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：所有患者列表
 */
public class AllPatientListFragment extends DBFragment {

    /**
     * Label of the followed-patients group; when it is the first group, the side bar gets an empty
     * entry in its place.
     */
    public static String myAttention = "我的关注";
    //患者列表
    private SmartRefreshLayout smartRefreshLayout;
    private PinnedHeaderExpandableListView fragment_search_slide_listview;
    /**
     * Both lists are the same instances handed to the adapter and filled by
     * Parse2PatientBean.parseort, whose return value isn't used, so they must be refilled in place
     * rather than reassigned.
     */
    private List<List<ChatModel>> childList = new ArrayList();// 患者列表数据
    private ArrayList<String> parentList = new ArrayList();     // 首字母列表
    private PatientGroupAdapterV2 patientGroupAdapter;
    /**
     * Set once a request gets a success callback; it stops visibility changes from reloading again
     * and is cleared only by refreshList.
     */
    private boolean isRequest;
    /**
     * True once initWidgets has found the views, so autoRefresh is only triggered after the layout
     * exists.
     */
    private boolean isCreate;
    /**
     * Set by PatientListRefreshEvent; the next successful response posts one
     * PatientListForGroupRefreshEvent and clears it.
     */
    private boolean isNoticeGroups;

    //网路
    private LinearLayout model_no_net_main;                            //没有网的view

    //角标
    private TextView fragment_search_slide_dialog;
    private SlideBar_V2 fragment_search_slide_slidebar;
    private View include_data_zero_view; //默认view
    private TextView tv_patient_cout; // 患者总数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering this instance with EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_all_patient_list);
    }

    @Override
    public void initWidgets() {
        fragment_search_slide_dialog = (TextView) mContainer.findViewById(R.id.xc_id_fragment_search_slide_dialog);
        fragment_search_slide_slidebar = (SlideBar_V2) mContainer.findViewById(R.id.xc_id_fragment_search_slide_slidebar);
        // The side bar shows the letter being touched in this dialog text view.
        fragment_search_slide_slidebar.setTextView(fragment_search_slide_dialog);

        model_no_net_main = (LinearLayout) mContainer.findViewById(R.id.xc_id_model_no_net_main);
        // The no-network bar reflects connectivity only at creation time; tapping it opens system
        // settings.
        model_no_net_main.setVisibility(UtilNet.isNetworkAvailable(getActivity()) ? View.GONE : View.VISIBLE);

        initListView(); //初始化列表
        setNoPatientView(); //无患者默认

        isCreate = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.xc_id_model_no_net_main:                          // 网络异常，设置网络
                // SDK 11 and up open the general settings screen, older versions the wireless
                // settings.
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS)); //android 版本在 3.x以上时
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                break;
        }
    }

    //下拉刷新 --- 可用
    private void initListView() {
        smartRefreshLayout = (SmartRefreshLayout) getViewById(R.id.smartRefreshLayout);
        fragment_search_slide_listview = (PinnedHeaderExpandableListView) getViewById(R.id.xc_id_refresh_content_abslistview);
        //分割线
        fragment_search_slide_listview.setDividerHeight(ScreenUtil.dip2px(getActivity(), 5));
        fragment_search_slide_listview.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.c_black_000000)));
        //只能在添加适配器之前
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_patient, null);
        tv_patient_cout = (TextView) footView.findViewById(R.id.tv_patient_cout);
        fragment_search_slide_listview.addFooterView(footView);
        //只能添加一个
        final View mHeaderView = View.inflate(getActivity(), R.layout.item_patient_letter_out, null);
        fragment_search_slide_listview.setHeaderView(mHeaderView);
        // Width passed to the adapter is the screen width minus 20dp, e.g. 1080px at density 3
        // gives about 1080 - 60 = 1020px.
        int width = ScreenUtil.getScreenWidthPx(getContext()) - ScreenUtil.dip2px(getContext(), 20);
        patientGroupAdapter = new PatientGroupAdapterV2(childList, parentList, width, getActivity());
        fragment_search_slide_listview.setAdapter(patientGroupAdapter);
        fragment_search_slide_listview.setHasHeaderView(true);
        fragment_search_slide_listview.setPinnedableView(new PinnedHeaderExpandableListView.Pinnedable() {
            @Override
            public void setHeaderData(int groupPosition) {
                // A negative position means no group is at the top, so the pinned header keeps its
                // old text.
                if (groupPosition < 0) {
                    return;
                }
                String letter = patientGroupAdapter.getGroupDate().get(groupPosition);
                TextView textView = ((TextView) mHeaderView.findViewById(R.id.xc_id_fragment_search_letter_view));
                textView.setText(letter);
            }
        });
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        // Load-more is off because the whole list comes back in one request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableNestedScroll(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull-to-refresh reloads the full list from the server.
                requestPatientABC(false);
            }
        });
        (smartRefreshLayout).autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists, hence the null check; it only reloads if
        // no response has arrived since the last reset.
        if (isVisibleToUser) {
            if (smartRefreshLayout != null) {
                if (isCreate && !isRequest) {
                    (smartRefreshLayout).autoRefresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final PatientListRefreshEvent patientListRefreshEvent) {
        // The flag makes the reload that follows also notify the group lists.
        isNoticeGroups = true;
        refreshList();
    }

    //我的患者接口
    public void requestPatientABC(final boolean isEdit) {
        // Posts with empty params; result_boolean, result_bean and getCode/getMsg come from the
        // handler base class after it parses the bytes.
        XCHttpAsyn.postAsyn(false, getActivity(), AppConfig.getHostUrl(AppConfig.patient_my), new RequestParams(),
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                        super.onSuccess(arg0, arg1, bytes);
                        // Set on any success callback, even when the server result is false and
                        // cached data is shown.
                        isRequest = true;
                        //先刷新ui
                        if (result_boolean) {
                            if (result_bean != null) {
                                refreshPatientList(result_bean, bytes);
                            }
                        } else {
                            // Falls back to the cached JSON; null bytes keep the background thread
                            // from rewriting the cache or databases with the same data.
                            XCJsonBean data = XCJsonParse.getJsonParseData(UtilSP.getContactsList());
                            refreshPatientList(data, null);
                        }
                        // Group lists are notified only after a success callback, so a failed
                        // request keeps the flag set for the next try.
                        if (isNoticeGroups) {
                            EventBus.getDefault().post(new PatientListForGroupRefreshEvent("-1"));
                            isNoticeGroups = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Error codes are checked only when a result bean was parsed; the spinner
                        // is stopped either way.
                        if (result_bean != null) {
                            if (getActivity() != null) {
                                GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                            }
                        }
                        (smartRefreshLayout).finishRefresh();
                    }
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, java.lang.Throwable arg3) {      //请求出错
                        super.onFailure(arg0, arg1, arg2, arg3);
                        // 加载数据失败，从本地加载数据；
                        XCJsonBean data = XCJsonParse.getJsonParseData(UtilSP.getContactsList());
                        refreshPatientList(data, null);
                    }
                });
    }

    @Override
    public void listeners() {
        model_no_net_main.setOnClickListener(this);

        fragment_search_slide_slidebar.setOnTouchingLetterChangedListener(new SlideBar_V2.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Null means the touched letter has no group, so the list doesn't move.
                Integer position = patientGroupAdapter.getPositionFromLetter(s);
                if (position != null) {
                    //之前的position是在parentlist中位置，添加了我的关注之后，集合child的头部多了一个关注
                    fragment_search_slide_listview.setSelection(position + 1);
                }
            }
        });

        //阻止分组折叠
        fragment_search_slide_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming the click keeps groups from collapsing; allExpandList keeps all of
                // them open.
                return true;
            }
        });

        //长按删除患者
        patientGroupAdapter.setOnLongClickItem(new PatientGroupAdapterV2.OnLongClickItem() {
            @Override
            public void onClickAttention(final ChatModel patientBean, int group, int position) {
                // The patient is deleted only when the confirm button is pressed.
                new CommonDialog(getContext(), "是否删除患者:" + patientBean.getUserPatient().getPatientName() + "？",
                        "取消", "确认") {
                    @Override
                    public void confirmBtn() {
                        delPatient(patientBean.getUserPatient().getPatientId());
                        dismiss();
                    }
                }.show();
            }
        });

        // Covers a fragment already visible before any response; initListView has already started
        // one refresh too.
        if (getUserVisibleHint() && !isRequest) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void delPatient(final String id) {
        RequestParams params = new RequestParams();
        // The server deletes by doctorId plus patientId through a GET request.
        params.put("doctorId", UtilSP.getUserId());
        params.put("patientId", id);
        XCHttpAsyn.getAsyn(getContext(), AppConfig.getHostUrl("/patient/delete"),
                params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        super.onSuccess(statusCode, headers, responseBytes);
                        if (result_boolean) {
                            shortToast("删除成功");
                            // The stored patient total is decremented only when a local chat-list
                            // row was actually removed.
                            int row = ChatListDB.getInstance(context.getApplicationContext(), UtilSP.getUserId()).
                                    delPatientByPatientId(id);
                            if (row > 0) {
                                // An unparseable stored total is read as 1, so it becomes 0; e.g.
                                // "12" becomes "11".
                                int sum = UtilString.toInt(UtilSP.getPatientSum(), 1);
                                UtilSP.setPatientSum("" + (sum - 1));
                            }
                            // Removes the deleted id from the stored new-patient ids.
                            reset(id);
                            Intent intent = new Intent();
                            intent.setAction("com.netrain.yyrk.hosptialrefresh_action");
                            context.sendBroadcast(intent);
                            // This fragment receives the event too, reloading the list and then
                            // notifying the group lists.
                            EventBus.getDefault().post(new PatientListRefreshEvent());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
    }

    private void refreshList() {
        // Clearing isRequest lets the reload run even after an earlier response; nothing happens
        // before the view is created.
        isRequest = false;
        if (smartRefreshLayout != null) {
            if (isCreate) {
                if (!isRequest) {
                    (smartRefreshLayout).autoRefresh();
                }
            }
        }
    }

    public void reset(String id) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw.
        List<String> patientIds = new ArrayList<String>(Arrays.asList(UtilSP.getNewPatientIds().split(ChatReceiver.PATIENT_IDS_SPLIT)));
        if (CollectionUtil.isBlank(patientIds) || !patientIds.contains(id)) {
            return;
        }
        patientIds.remove(id);
        // toString gives "[7, 9]"; dropping spaces and the brackets stores "7,9", and an empty
        // list stores "".
        String text = patientIds.toString();
        text = text.replace(" ", "");
        text = text.substring(1, text.length() - 1);
        // The new-patient count is set to the remaining ids, not decremented.
        UtilSP.putNewPatientNum(patientIds.size());
        UtilSP.putNewPatientIds(text);
    }

    // 展开所有分组
    public void allExpandList() {
        // Runs after every data update, since the adapter's groups change and collapse by click is
        // blocked.
        int groupCount = patientGroupAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (!fragment_search_slide_listview.isGroupExpanded(i)) {
                fragment_search_slide_listview.expandGroup(i);
            }
        }
    }

    public void updateParentAndChild(final byte[] responseBytes) {
        //患者数量统计
        int patientsSum = 0;
        // Total over every group, e.g. groups of 3 and 5 give 8.
        for (int i = 0; i < childList.size(); i++) {
            patientsSum += childList.get(i).size();
        }
        if (patientsSum > 0) {
            //有数据隐藏查询无数据的视图
            include_data_zero_view.setVisibility(View.GONE);
        } else {
            include_data_zero_view.setVisibility(View.VISIBLE);
        }
        tv_patient_cout.setText(Html.fromHtml("共" + patientsSum + "名患者"));
        // This stored total is what delPatient decrements.
        UtilSP.setPatientSum(String.valueOf(patientsSum));

        // A copy is changed so the shared parentList keeps its label for the adapter while the
        // side bar shows no entry for that group.
        if (parentList.size() > 0 && (myAttention.equals(parentList.get(0)))) {
            ArrayList<String> tmp_parentList = new ArrayList<>();
            tmp_parentList.addAll(parentList);
            tmp_parentList.set(0, "");
            fragment_search_slide_slidebar.setABC(tmp_parentList);
        } else {
            fragment_search_slide_slidebar.setABC(parentList);
        }
        // Recomputes the letter-to-position map that getPositionFromLetter reads for the side bar.
        patientGroupAdapter.updateABCPosition();
        patientGroupAdapter.notifyDataSetChanged();
        allExpandList();

        // Only fresh network bytes are persisted, off the main thread.
        if (responseBytes != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updatePatientDB(responseBytes);
                }
            }).start();
        }
    }

    public void setNoPatientView() {
        include_data_zero_view = mContainer.findViewById(R.id.include_data_zero_view);
        // Hidden until updateParentAndChild counts zero patients.
        include_data_zero_view.setVisibility(View.GONE);
        TextView xc_id_data_zero_hint_textview = (TextView) include_data_zero_view.findViewById(R.id.xc_id_data_zero_hint_textview);
        xc_id_data_zero_hint_textview.setText(Html.fromHtml("您还没有新增患者，快让患者扫描您的<font color='#2492FF'>二维码</font>吧!"));
        xc_id_data_zero_hint_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the hint opens the QR code page so patients can scan it.
                NativeHtml5Util.toJumpQRcode(getActivity(), "0");
            }
        });
        ImageView xc_id_data_zero_imageview = (ImageView) include_data_zero_view.findViewById(R.id.xc_id_data_zero_imageview);
        xc_id_data_zero_imageview.setImageResource(R.mipmap.ic_empty_01);
    }

    public void refreshPatientList(XCJsonBean result_bean, final byte[] responseBytes) {
        // Clears nothing itself; parseort receives the shared lists and the result bean and its
        // output reaches the adapter only through them.
        Parse2PatientBean.parseort(parentList, childList, result_bean);
        updateParentAndChild(responseBytes);
    }

    /**
     * Runs on a background thread; a response whose MD5 equals the stored hash skips every write
     * below.
     */
    public void updatePatientDB(final byte[] responseBytes) {
        String patientListTxt = saveContacts2Local(responseBytes);
        String md5PatientJson = UtilMd5.MD5Encode(patientListTxt);
        if (!md5PatientJson.equals(GlobalConfigSP.getMD5PatientListJson())) {
            UtilSP.putContactsList(patientListTxt);
            GlobalConfigSP.putMD5PatientListJson(md5PatientJson);

            // Flattens all groups into one list for the database calls.
            ArrayList<ChatModel> patients = new ArrayList<>();
            for (List<ChatModel> list : childList) {
                patients.addAll(list);
            }

            // The cache and hash are already saved, so a detached fragment only skips the database
            // updates.
            if (getActivity() == null) {
                return;
            }

            // Type "0" means a full insert followed by message 1 to MainActivity's handler;
            // otherwise only pay amounts are updated and the type is reset to "0" so the next
            // changed list inserts fully.
            if ("0".equals(((MainActivity) getActivity()).patientListRefreshType)) {
                ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).insertAllChatInfo(patients);
                if (((MainActivity) getActivity()).handler != null) {
                    ((MainActivity) getActivity()).handler.sendEmptyMessage(1);
                }
            } else {
                ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).updatePatientPayAmount2(patients);
                ((MainActivity) getActivity()).patientListRefreshType = "0";
            }

            for (ChatModel patient : patients) {//如果正在与该患者聊天,更新患者信息并发广播
                String IMDetailDbName = UtilSP.getIMDetailDbName(UtilSP.getUserId(), patient.getUserPatient().getPatientId());
                boolean isSuccess = false;
                // Only chat databases already open in ChatModelDb.map are updated, and the
                // broadcast goes out only for the patient whose chat screen is recorded as open.
                if (ChatModelDb.map.containsKey(IMDetailDbName)) {
                    isSuccess = ChatModelDb.getInstance(getContext(), IMDetailDbName).updateMsgHisttory(patient);
                }
                if (isSuccess && ChatDetailActivity.recoder_which_patient_id.equals(patient.getUserPatient().getPatientId())) {
                    sendUpdatePatientMsgReceiver(patient.getUserPatient());
                }
            }
        }
    }

    private void sendUpdatePatientMsgReceiver(UserPatient unread_patient) {
        Intent intent = new Intent();
        intent.setAction("com.netrain.yyrk.hosptialupdate_patient_action");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("update_patient", unread_patient);
        getContext().sendBroadcast(intent);
    }

    //将返回的字节转换为字符串
    public String saveContacts2Local(byte[] responseBytes) {
        // Callers pass only non-null network bytes; if UTF-8 decoding throws, the platform default
        // charset is used.
        String patientListTxt = null;
        try {
            patientListTxt = new String(responseBytes, "utf-8");
        } catch (Exception e) {
            patientListTxt = new String(responseBytes);
        }
        return patientListTxt;
    }
}
