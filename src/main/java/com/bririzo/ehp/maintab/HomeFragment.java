/*
 * Drives a doctor's home tab: a header with a colour-graded banner carousel, profile card,
 * verification badge, statistics and shortcut buttons, above a swipeable chat list read from
 * ChatListDB. After the activity is created, processBiz calls getHomeData, which posts
 * /index/baseInfo and parses the result into homeBaseInfoBean. setData2Views then rebuilds the
 * banner, and the request's onFinish chains requestDoctorData to fill the profile card. Each
 * onResume reloads the banner, the chat list, the profile and the waiting-video count. Swipe
 * actions write to ChatListDB and then reload the list through updateInfoListData. curPosition,
 * nextPosition and isToListen are shared between pageChangeListener and setData2Views to keep
 * gradientView in step with the pager, and the static refreshBannerInfoFlag lets only one
 * home-data request run at a time.
 */
package com.bririzo.ehp.maintab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ApplyPrescriptionActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.PaActivity;
import com.bririzo.ehp.activity.SystemMessageActivity;
import com.bririzo.ehp.activity.VideoConsultationActivity;
import com.bririzo.ehp.adapter.BannerAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.noticeRecord.NoticeRecordDB;
import com.bririzo.ehp.db.noticeRecord.NoticeRecordModel;
import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.model.UserCenterBean;
import com.bririzo.ehp.parse.Parse2HomeInfoBean;
import com.bririzo.ehp.receiver.PushReceiver;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.GradientView;
import com.bririzo.ehp.view.SwipeLayout.SwipeRecyclerViewAdapter;
import com.bririzo.sign.config.SignConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Every view field is assigned in initWidgets, and the request and list methods below dereference
 * those fields, so they depend on initWidgets having run first.
 */
public class HomeFragment extends DBFragment implements View.OnClickListener {

    /**
     * Intent action broadcast by showAuthShowIcon each time profile data is applied; it is public
     * static so other components can match it.
     */
    public static String UPDATE_AUTHSTATUS_ACTION = "com.netrain.yyrk.hosptialupdate.authstatus.action";

    /**
     * Holds the first entity returned by requestDoctorData and stays null until that request
     * succeeds with a non-empty list.
     */
    private UserCenterBean.DataEntity obj;
    private ImageView riv_my_head;
    private TextView tv_requireRecomNum;
    private TextView untreatedRequireNum;
    private TextView ll_invite_patient;
    private TextView tv_hospital;
    private TextView tv_department_and_title;
    private TextView tv_doctor_name;
    private TextView ll_pharmacy;//药房
    private TextView tv_msg;
    private TextView tv_recomAuditRate;//审核通过率
    private TextView tv_personalPatientNum;

    private View iv_more_dot;
    private TextView tv_goto_auth;
    private TextView tv_wait_video_num;
    private ImageView bg_head;
    private RelativeLayout rl_home_title;
    private GradientView gradientView;
    private ArrayList<BannerInfoBean_V2> bannerInfoBean;
    /**
     * view banner
     */
    private RollPagerView viewPagerLayout_banner;
    private BannerAdapter bannerAdapter;
    /**
     * Created once and passed to Parse2HomeInfoBean.parse on every successful response.
     * setData2Views reads it even after a failed response, so a failure redisplays whatever the
     * object already held.
     */
    private HomeBaseInfoBean homeBaseInfoBean = new HomeBaseInfoBean();
    /**
     * 控制是否是第一次控制不弹窗
     */
    private boolean isShowIdentyfyDialog = true;

    /**
     * Titles of the system messages, rebuilt by updateNotice in the order returned by
     * SystemMessageUtil.sort.
     */
    private List<String> notices = new ArrayList<>();

    // 向左或向右
    private int curPosition = 0;
    private int nextPosition = 0;
    private boolean isToLeft = false;
    /**
     * Single default colour given to gradientView by initBannerView before any banner data
     * arrives; setData2Views uses the same value as its fallback.
     */
    private final String[] colors = new String[]{"#0066ff"};

    // 开关-设置在调用setColors后
    private boolean isToListen = true;

    // View
    private TextView tv_show_more;
    private RecyclerView mRecyclerView;
    private SwipeRecyclerViewAdapter mSwipeRecyclerViewAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout ll_noChatContent;
    private LinearLayout ll_message_title;
    private RelativeLayout rl_home_title_white;
    private TextView tv_buy_medicine;
    private ImageView iv_notification_more;
    private List<SystemMessageBean> mSystemMessageBeanList;

    // 控制刷新首页不重复刷新Banner
    private static boolean refreshBannerInfoFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // init inflates fragment_home through the base class and returns the root view.
        return init(inflater, R.layout.fragment_home);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because processBiz needs getActivity for the HTTP
        // calls and the database.
        this.processBiz();
    }

    private void processBiz() {
        // The first load passes true so the loading indicator is shown; later refreshes pass
        // false.
        getHomeData(true);
        // The adapter already holds the database rows loaded when it was constructed in
        // initSwipeRecyclerView.
        mSwipeRecyclerViewAdapter.notifyDataSetChanged();
        setNoticeUnReadNum();
    }

    private void updateNotice() {
        this.notices.clear();
        // Parses the system messages stored in preferences. When none are stored, the single
        // latest title saved separately is used instead, and the result is sorted before its
        // titles are collected into notices.
        this.mSystemMessageBeanList = SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage());
        if (CollectionUtil.isBlank(mSystemMessageBeanList)) {
            // 列表为空时使用sp中保存的最新消息
            SystemMessageBean systemMessageBean = SystemMessageUtil.getSystemMessageBean(UtilSP.getLateTitle());
            if (systemMessageBean != null) {
                this.mSystemMessageBeanList.add(systemMessageBean);
            }
        }

        this.mSystemMessageBeanList = SystemMessageUtil.sort(mSystemMessageBeanList);
        for (SystemMessageBean bean : mSystemMessageBeanList) {
            notices.add(bean.getTitle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner autoplay that onPause stopped.
        viewPagerLayout_banner.resume();
        // Runs without a loading dialog. It does nothing if the request started by processBiz is
        // still in flight, because refreshBannerInfoFlag is then false.
        refreshBannerInfo();

        updateInfoListData();
        setDoctorHeadImg();
        // getHomeData's onFinish also calls requestDoctorData, so the profile can be requested
        // twice on resume.
        this.requestDoctorData();
        this.requestTreatNum();
    }

    public void refreshBannerInfo() {
        getHomeData(false);
    }

    /**
     * 初始化 Banner 数据
     */
    private void initBannerView() {
        // Recreates the list and adapter on every call; setData2Views calls this method again and
        // then hands the real banner list to the new adapter.
        bannerInfoBean = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(), viewPagerLayout_banner, bannerInfoBean);
        //设置播放时间间隔
        viewPagerLayout_banner.setPlayDelay(4000);
        //设置切换动画时长
        viewPagerLayout_banner.setAnimationDurtion(0);
        //设置适配器
        viewPagerLayout_banner.setAdapter(bannerAdapter);
        //自定义指示器图片
        viewPagerLayout_banner.setHintView(new IconHintView(getActivity(), R.mipmap.vp_focus, R.mipmap.vp_unfocus, ScreenUtil.dip2px(getActivity(), 6)));
        // 将当前Banner设置为停止滚动
        viewPagerLayout_banner.pause();
        // 判断是否有 Banner 数据
        if (CollectionUtil.isBlank(bannerInfoBean)) {
            viewPagerLayout_banner.setVisibility(View.GONE);
        } else {
            viewPagerLayout_banner.setVisibility(View.VISIBLE);
        }
        // The listener is added to the new adapter's pager each time this runs, which feeds swipe
        // progress into gradientView.
        viewPagerLayout_banner.getViewPager().addOnPageChangeListener(pageChangeListener);
        gradientView.setColors(colors);
    }

    @Override
    public void initWidgets() {
        // The title-bar views, iv_notification_more and iv_more_dot are looked up in the fragment
        // root. Everything else is looked up in the inflated list header.
        rl_home_title = (RelativeLayout) getViewById(R.id.rl_home_title_white);
        rl_home_title_white = (RelativeLayout) getViewById(R.id.rl_home_title_white);
        smartRefreshLayout = (SmartRefreshLayout) getViewById(R.id.smartRefreshLayout);
        mRecyclerView = (RecyclerView) getViewById(R.id.rv_content);

        // RecyclerView 尺寸固定
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 支持SmartRefreshLayout 滚动
        smartRefreshLayout.setEnableNestedScroll(true);
        // 下拉刷新回弹效果
        smartRefreshLayout.setEnableOverScrollDrag(true);
        // 关闭上拉加载更多功能
        smartRefreshLayout.setEnableLoadMore(false);
        // 开启越界回弹
        smartRefreshLayout.setEnableOverScrollBounce(true);

        // SwipeRecyclerView 头部
        final View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_rv_head, mRecyclerView, false);
        viewPagerLayout_banner = headView.findViewById(R.id.viewPagerLayout_banner);
        gradientView = headView.findViewById(R.id.gradientView);
        tv_buy_medicine = (TextView) headView.findViewById(R.id.tv_buy_medicine);
        iv_notification_more = (ImageView) getViewById(R.id.iv_notification_more);
        tv_doctor_name = (TextView) headView.findViewById(R.id.tv_doctor_name);
        tv_department_and_title = (TextView) headView.findViewById(R.id.tv_department_and_title);
        tv_hospital = (TextView) headView.findViewById(R.id.tv_hospital);
        riv_my_head = (ImageView) headView.findViewById(R.id.riv_my_head);
        tv_wait_video_num = (TextView) headView.findViewById(R.id.tv_wait_video_num);

        tv_show_more = (TextView) headView.findViewById(R.id.tv_show_more);//查看更多
        tv_goto_auth = (TextView) headView.findViewById(R.id.tv_goto_auth);//去认证
        bg_head = headView.findViewById(R.id.bg_head);
        tv_msg = (TextView) headView.findViewById(R.id.tv_msg);//群发消息
        tv_recomAuditRate = (TextView) headView.findViewById(R.id.tv_recomAuditRate);//审核通过率
        tv_personalPatientNum = (TextView) headView.findViewById(R.id.tv_personalPatientNum);//个人患者数
        ll_pharmacy = (TextView) headView.findViewById(R.id.tv_pharmacy);//药房
        ll_invite_patient = (TextView) headView.findViewById(R.id.tv_invite_patient);//邀请患者
        ll_noChatContent = (LinearLayout) headView.findViewById(R.id.ll_noChatContent);//无聊天内容
        ll_message_title = (LinearLayout) headView.findViewById(R.id.ll_message_title);//消息标题
        tv_requireRecomNum = (TextView) headView.findViewById(R.id.tv_requireRecomNum);//建议开方
        untreatedRequireNum = (TextView) headView.findViewById(R.id.untreatedRequireNum);//未处理的开方需求数
        iv_more_dot = getViewById(R.id.iv_more_dot);
        // recyclerView 初始化
        initSwipeRecyclerView(headView);

        // Must come after the header lookups, because it uses viewPagerLayout_banner and
        // gradientView bound from headView.
        initBannerView();
    }

    /**
     * 侧滑列表 初始化数据
     */
    private void initSwipeRecyclerView(View view) {
        // 获取屏幕宽度
        int screenWidthPx = ScreenUtil.getScreenWidthPx(getContext());

        // Passes the screen width for both size arguments and loads the chat rows from the
        // database at construction.
        mSwipeRecyclerViewAdapter = new SwipeRecyclerViewAdapter(getActivity(), screenWidthPx, screenWidthPx, getLocalContactsMessageList());
        mSwipeRecyclerViewAdapter.addHeadView(view);
        mSwipeRecyclerViewAdapter.setHomeChatListActionProcess(new SwipeRecyclerViewAdapter.HomeChatListActionProcess() {
            @Override
            public void contentLayoutActionProcess(View view, ChatListModel model) {
                if (model != null) {
                    // The patient IDs "noticeId", "accountId" and "serviceId" mark special rows
                    // (notice, account, service); any other non-empty ID opens a chat.
                    String patientId = model.getUserPatient().getPatientId();
                    //将所有未读消息更新为0
                    updatePatientChatListUnReadNum2Zero(model);
                    ((MainActivity) getActivity()).setUnreadRecordCount();
                    if ("noticeId".equals(patientId)) {//通知消息
                        String linkUrl = model.getLinkUrl();
                        // A null or empty link becomes "" so webToAppPage always receives a
                        // non-null string.
                        if (TextUtils.isEmpty(linkUrl)) {
                            linkUrl = "";
                        }
                        NativeHtml5.newInstance((MainActivity) getActivity()).webToAppPage(linkUrl);
                        PushReceiver.clearAPSButChat(getActivity());
                    } else if ("accountId".equals(patientId)) {//我的账户
                        myStartActivity(PaActivity.class);
                        PushReceiver.clearAPSButChat(getActivity());
                    } else if ("serviceId".equals(patientId)) {
                        shortToast("亲，示例平台医生版暂未开放，敬请期待~");
                    } else if (model != null && !TextUtils.isEmpty(model.getUserPatient().getPatientId())) {
                        //跳转聊天界面
                        if (!TextUtils.isEmpty(model.getSessionId())) {
                            myStartActivity(ChatDetailActivity.class, new String[]{"chat_params_model"}, new Object[]{model});
                        } else {
                            ChatUtil.launchChatDetail((DBActivity) getActivity(), model.getUserPatient().getPatientId(), null);
                        }
                    }
                }
            }

            @Override
            public void topBtnActionProcess(View view, ChatListModel model) {
                // "0" means not pinned. Any other value counts as pinned, and pinning stores the
                // current epoch milliseconds as a string.
                if (!"0".equals(model.getTopSortTime())) {//取消置顶
                    model.setTopSortTime("0");
                    ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setTopStatusOrSilentStatus(model);
                } else {//置顶
                    model.setTopSortTime(System.currentTimeMillis() + "");
                    ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setTopStatusOrSilentStatus(model);
                }
                // Reloads the rows from the database so the pin change appears in the list.
                updateInfoListData();
            }

            @Override
            public void noDisturbingBtnActionProcess(View view, ChatListModel model) {
                // Only "0" is treated as unmuted and sends "1". Any other value, null included,
                // sends "0" to unmute.
                if ("0".equals(model.getUserPatient().getIsShield())) {//未设置
                    requestShieldSet(model, "1");//免打扰设置请求
                } else {//已设置
                    requestShieldSet(model, "0");
                }
            }

            @Override
            public void deleteBtnActionProcess(View view, ChatListModel model) {
                // The row is removed locally with no server call, and the MainActivity badge and
                // the list are refreshed straight away.
                ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).removeRecord(model);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                ((MainActivity) getActivity()).setUnreadRecordCount();
                updateInfoListData();

                //如果数据库中有此数据，就把他状态设置不显示
                if ("2".equals(model.getSender())) {
                    NoticeRecordModel noticeRecordModel = new NoticeRecordModel();
                    noticeRecordModel.setState("1");//数据库中需要改为不显示的字段
                    noticeRecordModel.setTopic(model.getTopic());
                    noticeRecordModel.setDoctorSelfId(UtilSP.getUserId());
                    NoticeRecordDB.getInstance(getActivity()).updateNoticeState(noticeRecordModel);
                }
            }
        });

        // 设置适配器
        mRecyclerView.setAdapter(mSwipeRecyclerViewAdapter);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_notification_more:
                // Clearing the flag first means setNoticeUnReadNum hides the dot on its next run,
                // whatever the unread count.
                UtilSP.setNoticeDot(false);
                myStartActivity(SystemMessageActivity.class);
                break;
            case R.id.tv_buy_medicine://申请处方
                ApplyPrescriptionActivity.actionStart(getContext());
                break;
            case R.id.tv_invite_patient://邀请患者
                NativeHtml5Util.toJumpQRcode(getActivity(), "0");
                break;
            case R.id.tv_msg://群发消息
                ToJumpHelp.toJumpNewGroupSendActivity(getActivity());
                break;
            case R.id.tv_pharmacy://药房
                ToJumpHelp.toJumpAllMedicineClassActivity(getActivity(), 0);
                break;
            case R.id.tv_show_more://查看更多
                VideoConsultationActivity.actionStart(getActivity());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guards the pause for the case where the banner view was never bound.
        if (viewPagerLayout_banner != null) {
            viewPagerLayout_banner.pause();
        }
    }

    @Override
    public void listeners() {
        iv_notification_more.setOnClickListener(this);
        ll_invite_patient.setOnClickListener(this);
        ll_pharmacy.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tv_buy_medicine.setOnClickListener(this);
        tv_show_more.setOnClickListener(this);
        // The pull-to-refresh spinner is stopped in requestDoctorData's onFinish. getHomeData's
        // onFinish triggers that call, so the spinner also ends when this refresh is skipped
        // because a request is already in flight.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshBannerInfo();
                HomeFragment.this.requestTreatNum();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据申请处方按钮的位置切换白色标题栏
                int[] location = new int[2];
                tv_buy_medicine.getLocationInWindow(location);
                XCApplication.base_log.i("Math.abs:" + Math.abs(location[1]) + "-- bg_head:" + tv_buy_medicine.getHeight());
                if (location[1] - tv_buy_medicine.getHeight() <= 0) {
                    rl_home_title_white.setVisibility(View.VISIBLE);
                } else {
                    rl_home_title_white.setVisibility(View.GONE);
                }
            }
        });
    }

    //将所有未读消息更新为0
    private void updatePatientChatListUnReadNum2Zero(ChatListModel model) {
        ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setUnReadMessageNum2Zero(model);
    }

    /**
     * 从数据库获取数据
     *
     * @return 当前聊天表中的相关数据
     */
    public ArrayList<ChatListModel> getLocalContactsMessageList() {
        // The database instance is keyed by the current user ID, so each doctor sees only their
        // own chat rows.
        ArrayList<ChatListModel> messages = ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).getImRecord();
        return messages;
    }

    /**
     * 列表数据更新
     */
    public void updateInfoListData() {
        ArrayList<ChatListModel> localContactsMessageList = getLocalContactsMessageList();
        mSwipeRecyclerViewAdapter.update(localContactsMessageList);

        // 判断当前聊天列表数据个数，动态修改"全部消息"的状态
        if (localContactsMessageList.size() == 0) {
            ll_noChatContent.setVisibility(View.VISIBLE);
            ll_message_title.setVisibility(View.GONE);
        } else {
            ll_noChatContent.setVisibility(View.GONE);
            ll_message_title.setVisibility(View.VISIBLE);
        }

        mSwipeRecyclerViewAdapter.notifyDataSetChanged();
        // After the list, the notice titles and the notification dot are refreshed from the same
        // database state.
        updateNotice();
        setNoticeUnReadNum();
    }

    /**
     * 通知更新认证状态图标
     */
    public void setDoctorHeadImg() {
        // Only broadcasts UPDATE_AUTHSTATUS_ACTION; the avatar itself is drawn in setAuthStatus.
        showAuthShowIcon();
    }

    /**
     * 免打扰设置接口
     *
     * @param operate 是否设置 免打扰 ：1：设置，0：未设置
     */
    public void requestShieldSet(final ChatListModel bean, final String operate) {
        // shieldId is the patient ID, and operate is "1" to mute or "0" to unmute.
        RequestParams requestParams = new RequestParams();
        requestParams.put("shieldId", bean.getUserPatient().getPatientId());
        requestParams.put("operate", operate);
        XCHttpAsyn.postAsyn(getActivity(), AppConfig.getChatUrl("/shield/set"), requestParams, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The local flag is written to the database only after the server confirms, so a
                // failed request leaves the row unchanged.
                if (result_boolean) {
                    bean.getUserPatient().setIsShield(operate);
                    ChatListDB.getInstance(context, UtilSP.getUserId()).setTopStatusOrSilentStatus(bean);
                    if ("0".equals(operate)) {
                        Toast.makeText(context, "已取消免打扰", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已开启免打扰", Toast.LENGTH_SHORT).show();
                    }
                    HomeFragment.this.updateInfoListData();
                }
            }
        });
    }

    /**
     * 当HomeFragment的布局显示的时候
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible again, "1" is stored as the delFrom
            // preference.
            UtilSP.setDelFrom("1");
        }
    }

    /**
     * dp转px
     */
    public int dip2px(Context context, float dp) {
        // Multiplies by display density and adds 0.5 so the int cast rounds to nearest. For
        // example, density 3 and 6 dp give 18.5, which becomes 18 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Turns pager drag progress into gradientView fill values and completes a colour step whenever
     * the pager settles on a different page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 动画锁判断，如果已经执行切换效果，那么就不监听，直接return
            if (!isToListen) {
                return;
            }
            // 判断是向左是向右
            isToLeft = position - curPosition < 0;

            // 填充当前图片的进度
            if (isToLeft) {
                gradientView.setGradient(positionOffset - 1);
            } else {
                gradientView.setGradient(positionOffset);
            }
            // 完成切换，防止没完成效果
            if ((position - curPosition) > 1) {
                // 判断是否已经滑动超过一个item，如果是，那么完成切换动画，并且curPosition和nextPosition一起往前迈
                gradientView.complete(false, position - curPosition);
                curPosition = position;
                nextPosition = position;
            } else if ((curPosition - position) > 1) {
                gradientView.complete(true, curPosition - position);
                curPosition = position;
                nextPosition = position;
            } else if (positionOffset == 0) {
                if (position == curPosition) {
                    return;
                }
                // 填充完毕，让它滑动到下一个颜色，防止停止时出现位置bug
                if (position > curPosition) {
                    gradientView.complete(false);
                }
                if (position < curPosition) {
                    gradientView.complete(true);
                }
                curPosition = position;
                nextPosition = position;
            }
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    };

    /**
     * 获取首页数据
     *
     * @param isShowLoading
     */
    public void getHomeData(boolean isShowLoading) {
        // Skips the call while another instance or call already has a request in flight; the flag
        // is reset only in onFinish.
        if (refreshBannerInfoFlag == false) {
            return;
        }
        refreshBannerInfoFlag = false;
        XCHttpAsyn.postAsyn(isShowLoading, getActivity(), AppConfig.getHostUrl("/index/baseInfo"), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    //   解析数据
                    Parse2HomeInfoBean.parse(result_bean, homeBaseInfoBean);
                }
                // Refreshes the notices only when preferences hold no system-message list, letting
                // updateNotice fall back to the latest saved title.
                if (CollectionUtil.isBlank(SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage()))) {
                    updateNotice();
                }
                // The response can arrive after the fragment is detached, and setData2Views casts
                // getActivity to MainActivity.
                if (getActivity() != null) {
                    setData2Views();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                }

                // Reset in onFinish so it runs after success or failure alike; otherwise every
                // later getHomeData call would return early.
                refreshBannerInfoFlag = true;
                requestDoctorData();//请求数据
            }
        });

    }

    public void setData2Views() {
        // 设置广告位-辅助滚动控制
        isToListen = false;
        curPosition = 0;
        initBannerView();
        //设置切换动画时长
        viewPagerLayout_banner.setAnimationDurtion(0);

        isShowIdentyfyDialog = true;

        bannerAdapter.setBannerInfoBean(homeBaseInfoBean.getBannerArrayList());
        // 判断是否有 Banner 数据
        if (CollectionUtil.isBlank(homeBaseInfoBean.getBannerArrayList())) {
            viewPagerLayout_banner.setVisibility(View.GONE);
        } else {
            viewPagerLayout_banner.setVisibility(View.VISIBLE);
        }

        // 设置渐变色
        String[] cols = new String[homeBaseInfoBean.getBannerArrayList().size()];
        if (cols.length > 0) {
            for (int i = 0; i < homeBaseInfoBean.getBannerArrayList().size(); i++) {
                if (TextUtils.isEmpty(homeBaseInfoBean.getBannerArrayList().get(i).getBackColor())) {
                    cols[i] = "#0066ff";
                } else {
                    cols[i] = homeBaseInfoBean.getBannerArrayList().get(i).getBackColor();
                }
            }
            // 移除页面滚动监听
            viewPagerLayout_banner.getViewPager().removeOnPageChangeListener(pageChangeListener);
            gradientView.setColors(cols);
        }

        setDoctorHeadImg();
        tv_recomAuditRate.setText(homeBaseInfoBean.getRecomAuditRate());
        tv_personalPatientNum.setText(homeBaseInfoBean.getPersonalPatientNum());
        tv_requireRecomNum.setText(homeBaseInfoBean.getRequireRecomNum());
        ((MainActivity) getActivity()).setBubbleNum(untreatedRequireNum, UtilString.toInt(homeBaseInfoBean.getUntreatedRequireNum()));

        // 设置广告位-辅助滚动控制
        viewPagerLayout_banner.postDelayed(() -> isToListen = true, 500);
        viewPagerLayout_banner.setAnimationDurtion(500);
    }

    private void showAuthShowIcon() {
        // Skips the broadcast when the fragment is no longer attached to an activity.
        if (getActivity() != null)
            getActivity().sendBroadcast(new Intent(UPDATE_AUTHSTATUS_ACTION));
    }

    public int getStatusHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns the full display height minus the visible frame height, covering all space
        // outside the visible frame. For example, 2340 − 2250 gives 90 px.
        int screenHeight = dm.heightPixels;
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.height();
    }

    private void setNoticeUnReadNum() {
        int unreadNum = ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).getSysMessageUnreadRecordCount();
        // The dot needs both the preference flag and at least one unread system message in the
        // database.
        if (UtilSP.isNoticeDot() && unreadNum > 0) {
            iv_more_dot.setVisibility(View.VISIBLE);
        } else {
            iv_more_dot.setVisibility(View.GONE);
        }
    }

    public void requestDoctorData() {
        // Passes false for the flag that getHomeData passes as isShowLoading, and parses the body
        // into UserCenterBean.
        XCHttpAsyn.getAsyn(false, getActivity(), AppConfig.getHostUrl(AppConfig.user_center), new RequestParams(), new XCHttpResponseHandler<UserCenterBean>(null, UserCenterBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    List<UserCenterBean.DataEntity> data = mResultModel.getData();
                    // Only the first entity of the data list is used; an empty or missing list
                    // leaves the views untouched.
                    if (data != null && data.size() > 0) {
                        obj = data.get(0);
                        //刷新界面数据 显示 科室标题 名字 头像
                        String userName = obj.getName();
                        String headerImageUrl = obj.getHeaderImageUrl();
                        String status = obj.getStatus();
                        obj.getRecordable();
                        UtilSP.setUserName(userName);
                        // An empty avatar URL does not overwrite the one already saved in
                        // preferences.
                        if (!TextUtils.isEmpty(headerImageUrl)) {
                            UtilSP.putUserHeader(headerImageUrl);
                        }
                        UtilSP.setTitleRecord(obj.getTitleRecord());
                        UtilSP.setDoctorStatus(obj.getRecordStatus());

                        // 医生姓名展示
                        String doctorTitle = obj.getTitle();
                        if (!UtilString.isBlank(userName)) {
                            tv_doctor_name.setText(userName);
                        }

                        // 医生科室展示（职称）
                        if (UtilString.isBlank(doctorTitle) || UtilString.isBlank(UtilSP.getDepartmentName())) {
                            String department = UtilSP.getDepartmentName() + doctorTitle;
                            tv_department_and_title.setText(department);
                        } else {
                            String department = UtilSP.getDepartmentName() + " | " + doctorTitle;
                            tv_department_and_title.setText(department);
                        }

                        tv_hospital.setText(UtilSP.getHospitalName());

                        // 更新个人信息
                        UtilSP.setAuthStatus(status);
                        // setAuthStatus calls getContext().getResources(), so it runs only while
                        // the fragment has a context.
                        if (getContext() != null) {
                            setAuthStatus(headerImageUrl, status);
                        }

                        String isPublic = obj.getIsPublic();
                        SignConfig.setRealnameStatus(obj.getRealnameStatus());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null && getActivity() != null) {
                    GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                }
                // Runs after success or failure, so the pull-to-refresh spinner always stops.
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    public void requestTreatNum() {
        XCHttpAsyn.getAsyn(false, getActivity(), AppConfig.getVcHostUrl("/video/consult/to/treat/num"), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    // The first element of the data list is the waiting count, so [3] displays
                    // "待接诊（3）".
                    List<Integer> data = result_bean.getIntegerList("data");

                    tv_wait_video_num.setText("待接诊（" + data.get(0) + "）");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null && getActivity() != null) {
                    GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                }
            }
        });
    }

    public void setAuthStatus(String headImg, final String status) {
        //已认证
        if ("1".equals(status)) {
            // The avatar is loaded only for status "1"; for any other status the image view keeps
            // what it already shows.
            XCApplication.displayImage(headImg, riv_my_head, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.ic_head_default));
        }

        // 认证状态：0、3 认证中，1 已认证，2 认证失败，4 未认证
        if ("1".equals(status)) {
            tv_goto_auth.setText("已认证");
            tv_goto_auth.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_auth_1));
        } else if ("4".equals(status)) {
            tv_goto_auth.setText("未认证");
            tv_goto_auth.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_auth_4));
        } else if ("0".equals(status) || "3".equals(status)) {
            tv_goto_auth.setText("认证中");
            tv_goto_auth.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_auth_0));
        } else if ("2".equals(status)) {
            tv_goto_auth.setText("认证失败");
            tv_goto_auth.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_auth_2));
        }
    }

    @Override
    public boolean isBodyFragment() {
        return true;
    }
}
