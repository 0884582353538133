/*
 * Drives a RecyclerView chat list in which position 0 is reserved for a header view and every
 * later position is a swipeable row built from the ChatListModel at index position - 1.
 * onCreateViewHolder builds each row by inflating a container layout and placing a content panel
 * and an action panel side by side inside it. It also attaches HomeSwipeOnTouchListener to the
 * container. onBindViewHolder resets the scroll, sizes the content panel, and fills the badges,
 * name, last message and time through small helper setters chosen by the numeric sender type. Taps
 * on the content area and on the top, do-not-disturb and delete buttons go to the
 * HomeChatListActionProcess callback.
 */
package com.bririzo.ehp.view.SwipeLayout;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.util.EmojiSpanUtils;
import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.util.RoughDraftUtils;
import com.bririzo.ehp.util.ScreenUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * Widths of zero or less act as "not given": the item keeps its layout width and the content panel
 * falls back to the screen width.
 */
public class SwipeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 定义滑动内容的容器宽度（内容主要是header,上半部分可见的view等组成的部分）
    private int _contentWidth = 0;
    // 定义整个 item 的宽度
    private int _itemWidth = 0;

    /**
     * Used for inflating rows, reading colours and drawables, and measuring the screen width.
     */
    private Context context;

    /**
     * Set by addHeadView; when non-null it adds one to getItemCount.
     */
    private View headView;

    /**
     * Held by reference, not copied; data rows read index position - 1 because position 0 is the
     * header.
     */
    private List<ChatListModel> dataList;

    /**
     * Every click listener set in onBindViewHolder calls this directly, so it must be set before
     * any row is tapped.
     */
    public HomeChatListActionProcess homeChatListActionProcess;

    public SwipeRecyclerViewAdapter(Context context, int contentWidth, int itemWidth, List<ChatListModel> dataList) {
        super();
        this.context = context;
        this._contentWidth = contentWidth;
        this._itemWidth = itemWidth;
        this.dataList = dataList;
    }

    /**
     * Only swaps the list reference; it does not call any notify method on the adapter.
     */
    public void update(ArrayList<ChatListModel> list) {
        dataList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets view type 1 (header); every other position gets the default type
        // from super, which is 0.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Header rows wrap the view given to addHeadView; nothing else is inflated for them.
            return new HeadHolder(headView);
        }
        // 创建侧滑item的容器view
        View container = LayoutInflater.from(context).inflate(R.layout.home_item_swipe, parent, false);
        // 创建侧滑后的layout
        View content = LayoutInflater.from(context).inflate(R.layout.item_content_chat_list, parent, false);
        // 创建侧滑内容
        View action = LayoutInflater.from(context).inflate(R.layout.item_action_chat_list, parent, false);
        // 把侧滑内容all添加到 item 容器中
        LinearLayout llView = (LinearLayout) container.findViewById(R.id.item_view_container);
        // Content is added first so it becomes child 0, which onBindViewHolder resizes; the action
        // panel follows to its right and is revealed by scrolling.
        llView.addView(content);
        llView.addView(action);
        // 给 item 容器设置滑动触摸事件
        container.setOnTouchListener(new HomeSwipeOnTouchListener());
        // 创建 ViewHolder
        ViewHolder holder = new ViewHolder(container);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding.
        if (position == 0) {
            return;
        }
        // Any non-zero position was created by the non-header branch, so the holder is this
        // adapter's ViewHolder.
        final ViewHolder vh = (ViewHolder) holder;
        // 隐藏滑动的action
        vh.hSView.scrollTo(0, 0);
        // 设置 item 的宽度
        if (_itemWidth > 0) {
            // The outer scroll view gets the full item width, and the content panel is sized
            // separately below.
            vh.hSView.getLayoutParams().width = _itemWidth;
        }
        // 设置滑动容器(包括header和滑动后的可见部分all)的宽度
        ViewGroup.LayoutParams lp = vh.viewContainer.getChildAt(0).getLayoutParams();
        // Making the content as wide as the item pushes the action panel just past the visible
        // edge; e.g. a contentWidth of 0 uses the screen width in pixels.
        if (_contentWidth > 0) {
            lp.width = _contentWidth;
        } else {
            lp.width = ScreenUtil.getScreenWidthPx(context);
        }

        // Example: with a header, position 3 binds dataList.get(2).
        final ChatListModel bean = dataList.get(position - 1);
        // The last adapter position hides the divider; with a header and 5 models the count is 6,
        // so position 5 (dataList index 4) has no line.
        if (position == getItemCount() - 1) {
            vh.line.setVisibility(View.GONE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }

        // 设置是否显示置顶标识图标
        if ("0".equals(bean.getTopSortTime())) {
            // A topSortTime of "0" means not pinned; any other value, including null, shows the
            // pin icon.
            vh.iv_roof_placement.setVisibility(View.GONE);
        } else {
            vh.iv_roof_placement.setVisibility(View.VISIBLE);
        }

        // 设置是否显示收费问诊
        if (bean.getChatSession() != null && bean.getChatSession().isConsultRoom()) {//线上诊室
            // Consult-room sessions show a fixed label and never show the new-session tip.
            vh.iv_payAmount.setVisibility(View.VISIBLE);
            vh.iv_payAmount.setText("线上诊室");
            vh.tv_head_tips.setVisibility(View.GONE);
        } else {
            // Pay type "1" or "2" shows the paid style; any other value shows the free style.
            if ("1".equals(bean.getUserPatient().getConsultPayType()) || "2".equals(bean.getUserPatient().getConsultPayType())) {
                vh.iv_payAmount.setVisibility(View.VISIBLE);
                vh.iv_payAmount.setText("付费");
                vh.iv_payAmount.setTextColor(context.getResources().getColor(R.color.c_ffac1b));
                vh.iv_payAmount.setBackground(context.getResources().getDrawable(R.drawable.bg_ffac1b_line_10));
            } else {
                vh.iv_payAmount.setText("免费");
                vh.iv_payAmount.setVisibility(View.VISIBLE);
                vh.iv_payAmount.setTextColor(context.getResources().getColor(R.color.app_color));
                vh.iv_payAmount.setBackground(context.getResources().getDrawable(R.drawable.bg_app_color_line_5));
            }

            //设置是否显示新会话标识
            if (bean.getChatSession() != null && bean.getChatSession().isClinicFirst()) {//是新会话
                // The new-session tip is only considered for sessions that are not consult rooms.
                vh.tv_head_tips.setVisibility(View.VISIBLE);
            } else {
                vh.tv_head_tips.setVisibility(View.GONE);
            }
        }


        // A non-numeric sender becomes -10, which matches none of the three branches below, so
        // those fields are not set for it.
        int senderForIntType = getSenderForIntType(bean.getSender());
        // Sender 0 or 1 is a patient chat.
        if (1 == senderForIntType || senderForIntType == 0) {
            //患者聊天列表

            XCApplication.base_imageloader.displayImage(bean.getUserPatient().getPatientImgHead(), vh.iv_headImage, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.ic_head_default));
            vh.iv_headImage.setBackgroundResource(R.color.c_trans);
            // The unread badge and the lifecycle icon share visibility, so setLifeCycle later
            // decides the icon's final state.
            setNoReadNumber(vh.tv_noReadNumber, vh.iv_lifeCycle, bean);
            vh.tv_patientName.setText(bean.getUserPatient().getPatientDisplayName());
            setLastMsg(vh, bean);
            // msgTime is a string parsed to a long before formatting.
            vh.tv_chatStartTime.setText(UtilDate.convertTimeToFormat(UtilString.toLong(bean.getMsgTime())));
            setIsShield(vh.iv_chatTroubleFree, bean);
            // Must run after the pay label was made visible above, because a session lifecycle of
            // "1" hides that label again.
            setLifeCycle(vh.iv_payAmount, vh.iv_lifeCycle, bean);
        } else if (2 == senderForIntType) {
            //系统通知
            XCApplication.base_imageloader.displayImage(bean.getUserPatient().getPatientImgHead(), vh.iv_headImage, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.icon_notification));
            // The notification icon is both the placeholder image and the background.
            vh.iv_headImage.setBackgroundResource(R.mipmap.icon_notification);
            setNoReadNumber(vh.tv_noReadNumber, vh.iv_lifeCycle, bean);
            vh.tv_patientName.setText(bean.getUserPatient().getPatientName());
            vh.tv_lastChatMsg.setText(bean.getMessageText());
            vh.tv_lastChatMsg.setVisibility(View.VISIBLE);
            vh.tv_chatStartTime.setText(UtilDate.convertTimeToFormat(UtilString.toLong(bean.getMsgTime())));
            setIsShield(vh.iv_chatTroubleFree, bean);
            // INVISIBLE rather than GONE keeps the icon's space in the row layout.
            vh.iv_lifeCycle.setVisibility(View.INVISIBLE);
        } else if (3 == senderForIntType) {
            //系统通知
            XCApplication.base_imageloader.displayImage(bean.getUserPatient().getPatientImgHead(), vh.iv_headImage, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.bg_pic_default));
            vh.iv_headImage.setBackgroundResource(R.mipmap.bg_pic_default);
            setNoReadNumber(vh.tv_noReadNumber, vh.iv_lifeCycle, bean);
            // Type 3 rows ignore the model's name and use a fixed title.
            vh.tv_patientName.setText("系统通知");
            vh.tv_lastChatMsg.setText(bean.getMessageText());
            vh.tv_lastChatMsg.setVisibility(View.VISIBLE);
            vh.tv_chatStartTime.setText(UtilDate.convertTimeToFormat(UtilString.toLong(bean.getMsgTime())));
            setIsShield(vh.iv_chatTroubleFree, bean);
            vh.iv_lifeCycle.setVisibility(View.INVISIBLE);
        }

        //内容区点击
        vh.rel_contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is captured at bind time, so the callback receives the model this row was
                // last bound to.
                homeChatListActionProcess.contentLayoutActionProcess(v, bean);
            }
        });


        //置顶
        if (!"0".equals(bean.getTopSortTime())) {
            // The button text reverses the pin state read from topSortTime.
            vh.tv_topBtn.setText("取消置顶");
        } else {
            vh.tv_topBtn.setText("置顶");
        }
        //免打扰
        if ("0".equals(bean.getUserPatient().getIsShield())) {
            // isShield "0" means not muted; any other value offers to unmute.
            vh.tv_noDisturbingBtn.setText("免打扰");
        } else {
            vh.tv_noDisturbingBtn.setText("取消\n免打扰");
        }

        // Only notification rows (sender 2 or 3) hide the do-not-disturb button.
        if (1 == senderForIntType || senderForIntType == 0) {
            //患者聊天列表
            vh.tv_noDisturbingBtn.setVisibility(View.VISIBLE);
        } else if (2 == senderForIntType || 3 == senderForIntType) {
            //系统通知 和图端提醒
            vh.tv_noDisturbingBtn.setVisibility(View.GONE);
        } else {
            // Unrecognised senders, including the -10 fallback, still show the button.
            vh.tv_noDisturbingBtn.setVisibility(View.VISIBLE);
        }
        //置顶
        vh.tv_topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeChatListActionProcess.topBtnActionProcess(v, bean);
            }
        });
        //免打扰
        vh.tv_noDisturbingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeChatListActionProcess.noDisturbingBtnActionProcess(v, bean);
            }
        });
        //删除
        vh.tv_deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeChatListActionProcess.deleteBtnActionProcess(v, bean);
            }
        });
    }

    /**
     * Parses the sender string; null or non-numeric input, e.g. "abc", returns -10 instead of
     * throwing.
     */
    private int getSenderForIntType(String sender) {
        int type = -10;
        try {
            type = Integer.valueOf(sender);
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Chooses the preview by priority: a saved draft for this patient, then the summary in
     * brackets, then a label picked by msgType.
     */
    private void setLastMsg(ViewHolder tagHolder, ChatListModel bean) {
        String patientId = bean.getUserPatient().getPatientId();
        String temp = RoughDraftUtils.getRoughtDraftByPatientId(patientId);
        if (!TextUtils.isEmpty(temp)) {
            // The draft prefix is coloured through Html.fromHtml, and the draft text follows it.
            tagHolder.tv_lastChatMsg.setText(Html.fromHtml("<font color= '#e2231a'>[草稿]</font> " + temp));
            tagHolder.tv_lastChatMsg.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(bean.getSummary())) {
            tagHolder.tv_lastChatMsg.setText("[" + bean.getSummary() + "]");
            tagHolder.tv_lastChatMsg.setVisibility(View.VISIBLE);
        } else {
            int type;
            try {
                type = Integer.valueOf(bean.getMsgType());
            } catch (Exception e) {
                e.getStackTrace();
                // A missing or non-numeric msgType falls back to 1, the plain-text case.
                type = 1;
            }

            // Made visible up front; only an empty text message hides it again.
            tagHolder.tv_lastChatMsg.setVisibility(View.VISIBLE);

            switch (type) {
                case 1:
                    //文字消息
                    if (TextUtils.isEmpty(bean.getMessageText())) {
                        tagHolder.tv_lastChatMsg.setText("");
                        tagHolder.tv_lastChatMsg.setVisibility(View.INVISIBLE);
                    } else {
                        // Text messages pass through EmojiSpanUtils before display instead of
                        // being shown raw.
                        tagHolder.tv_lastChatMsg.setText(EmojiSpanUtils.getPatternEmojiMean(bean.getMessageText()));
                    }
                    break;
                case 2:
                    //图片消息
                    tagHolder.tv_lastChatMsg.setText("[图片消息]");
                    break;
                case 4:
                    //语音消息
                    tagHolder.tv_lastChatMsg.setText("[语音消息]");
                    break;
                case 8:
                    //视频消息
                    tagHolder.tv_lastChatMsg.setText("[小视频]");
                    break;
                // Types 10002, 10003 and 10004 all render the HTML text of the medicine record.
                case 10002:
                    tagHolder.tv_lastChatMsg.setText(Html.fromHtml(bean.getChatModelMedicineRecord().getText()));
                    break;
                case 10003:
                    tagHolder.tv_lastChatMsg.setText(Html.fromHtml(bean.getChatModelMedicineRecord().getText()));
                    break;
                case 10004:
                    tagHolder.tv_lastChatMsg.setText(Html.fromHtml(bean.getChatModelMedicineRecord().getText()));
                    break;
                case 10005: //病历
                    // A blank recommandId shows the plain record label; otherwise the
                    // record-with-prescription label.
                    if (UtilString.isBlank(bean.getRecommandId())) {
                        tagHolder.tv_lastChatMsg.setText("[病历]");
                    } else {
                        tagHolder.tv_lastChatMsg.setText("[病历处方]");
                    }
                    break;
                case 1024: //付费问诊
                    tagHolder.tv_lastChatMsg.setText("[付费问诊]");
                    break;
                case 16: //药品信息
                    tagHolder.tv_lastChatMsg.setText("[药品信息]");
                    break;
                // Any msgType not listed gets a fixed notice text.
                default:
                    tagHolder.tv_lastChatMsg.setText("当前版本暂不支持查看此类消息，请更新APP至最新版本查看!");
                    break;
            }
        }
    }

    /**
     * A lifecycle of "1" hides both the lifecycle icon and the pay label; any other value shows
     * both.
     */
    private void setLifeCycle(TextView iv_payAmount, ImageView iv_closed, ChatListModel bean) {
        if ("1".equals(bean.getSessionLifeCycle())) {
            iv_closed.setVisibility(View.GONE);
            iv_payAmount.setVisibility(View.GONE);
        } else {
            iv_closed.setVisibility(View.VISIBLE);
            iv_payAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mute icon shows for any isShield value except "0".
     */
    private void setIsShield(ImageView iv_chatTroubleFree, ChatListModel bean) {
        if ("0".equals(bean.getUserPatient().getIsShield())) {
            iv_chatTroubleFree.setVisibility(View.GONE);
        } else {
            iv_chatTroubleFree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a decimal integer string, since Long.valueOf here is not wrapped in a try.
     */
    private void setNoReadNumber(TextView tv_noReadNumber, ImageView icon, ChatListModel bean) {
        String num = bean.getUnReadMessageNum();
        long noReadNumber = Long.valueOf(num);
        if (0 == noReadNumber) {
            tv_noReadNumber.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        } else if (noReadNumber > 0 && noReadNumber < 100) {
            tv_noReadNumber.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            tv_noReadNumber.setText(num);
        } else {
            tv_noReadNumber.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            tv_noReadNumber.setText("99+");
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A header adds one row; e.g. a header plus 5 models gives 6.
        if (headView != null) {
            //添加头部View时需要将数据+1
            itemCount++;
        }
        if (dataList != null) {
            //全部数量为当前数据与头部item数量的和
            itemCount += dataList.size();
        }
        return itemCount;
    }


    /**
     * 自定义 ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The horizontal scroll view that slides the action panel in and out.
         */
        public HorizontalScrollView hSView;
        /**
         * Child 0 is the content panel and child 1 the action panel, in the order
         * onCreateViewHolder adds them.
         */
        public LinearLayout viewContainer;

        private RelativeLayout rel_contentLayout;
        private ImageView iv_headImage;
        private TextView tv_noReadNumber;
        private TextView tv_patientName;
        private TextView tv_lastChatMsg;
        private TextView tv_chatStartTime;
        private ImageView iv_chatTroubleFree;
        private ImageView iv_lifeCycle;
        private TextView iv_payAmount;
        private View line;
        private TextView tv_head_tips;//新会话提示

        private TextView tv_topBtn;
        private TextView tv_noDisturbingBtn;
        private TextView tv_deleteBtn;
        private ImageView iv_roof_placement;//置顶图标

        /**
         * All views are looked up once here so that binding does not repeat findViewById.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            viewContainer = (LinearLayout) convertView.findViewById(R.id.item_view_container);

            rel_contentLayout = (RelativeLayout) convertView.findViewById(R.id.rel_contentLayout);
            iv_headImage = (ImageView) convertView.findViewById(R.id.iv_headImage);
            tv_noReadNumber = (TextView) convertView.findViewById(R.id.tv_noReadNumber);
            tv_patientName = (TextView) convertView.findViewById(R.id.tv_patientName);
            tv_lastChatMsg = (TextView) convertView.findViewById(R.id.tv_lastChatMsg);
            tv_chatStartTime = (TextView) convertView.findViewById(R.id.tv_chatStartTime);
            iv_chatTroubleFree = (ImageView) convertView.findViewById(R.id.iv_chatTroubleFree);
            iv_lifeCycle = (ImageView) convertView.findViewById(R.id.iv_lifeCycle);
            iv_payAmount = (TextView) convertView.findViewById(R.id.iv_payAmount);
            line = (View) convertView.findViewById(R.id.line);
            tv_head_tips = (TextView) convertView.findViewById(R.id.tv_head_tips);
            tv_topBtn = (TextView) convertView.findViewById(R.id.tv_topBtn);
            tv_noDisturbingBtn = (TextView) convertView.findViewById(R.id.tv_noDisturbingBtn);
            tv_deleteBtn = (TextView) convertView.findViewById(R.id.tv_deleteBtn);
            iv_roof_placement = (ImageView) convertView.findViewById(R.id.iv_roof_placement);
            // The holder is also stored as the view's tag.
            convertView.setTag(this);
        }
    }

    //添加头部View
    public void addHeadView(View headView) {
        // Only stores the view; it does not notify the adapter.
        this.headView = headView;
    }

    //添加头部View的ViewHolder
    class HeadHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the header view with no fields of its own.
         */
        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    //Item的点击事件
    public interface HomeChatListActionProcess {
        //内容区的点击
        void contentLayoutActionProcess(View view, ChatListModel bean);

        //置顶
        void topBtnActionProcess(View view, ChatListModel bean);

        //免打扰
        void noDisturbingBtnActionProcess(View view, ChatListModel bean);

        //删除点击
        void deleteBtnActionProcess(View view, ChatListModel bean);

    }

    /**
     * Replaces the single callback used by all rows.
     */
    public void setHomeChatListActionProcess(HomeChatListActionProcess homeChatListActionProcess) {
        this.homeChatListActionProcess = homeChatListActionProcess;
    }
}
