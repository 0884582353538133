/*
 * Binds chat messages to list rows: ChatUtil maps each ChatModel to a view type, and getView
 * inflates or reuses the matching layout and holder, then fills it from the model. Incoming (left)
 * and outgoing (right) rows share header work in leftCommon and rightCommon, which set the avatar
 * and a time label derived from the previous message's time; outgoing rows also get a send-status
 * area. Every tap and long press is forwarded, with the row's ChatModel, to an optional
 * OnItemActionListener, so the adapter only decides what to display. Patient details loaded by
 * setPatientInfo are copied into each model on every bind, so that call should come before the
 * list is drawn. containsSameModel lets callers drop a message whose msgUnique is already among
 * the newest entries.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.util.EmojiSpanUtils;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftBaseHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftBuyMedicineHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftMovieHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftPhotoHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftTextHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftVoiceHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatMedicineRecordHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRighMedicalRecordHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightBaseHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightMedicineRecommandHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightPhotoHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightTextHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightVoiceHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatSystemHolder;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicalRecord;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.ChatPhotoUtil;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.DoctorCheckUtil;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.SpanUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilImage;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category 聊天  adapter
 */
public class ChatAdapter extends XCBaseAdapter<ChatModel> {

    /**
     * 时间item显示间隔
     */
    private static final int DATE_SHOW_GAP = (1000 * 60 * 2);
    /**
     * 日志TAG
     */
    private static final String TAG_CHAT = "tag_chat";
    /**
     * 接受的 语音消息  对应的 音频显示,  最短长度
     */
    private int voice_in_textview_content_least_size;
    /**
     * 接受的 语音消息  对应的 音频显示,  最长长度
     */
    private int voice_in_textview_content_most_size;
    /**
     * 比较的size,实现消息去重的效果中需要
     */
    private final static int COMPARE_NUM = 7;

    /**
     * Created once in the constructor and reused by every inflate in getView; it stays null when
     * the constructor gets a null context.
     */
    private LayoutInflater layoutInflater;

    /**
     * Optional receiver for all row gestures; each handler in getView checks it for null, so with
     * no listener set, taps and long presses on rows do nothing.
     */
    private OnItemActionListener mOnItemActionListener;

    /**
     * Can be called at any time, because the handlers read this field when a gesture happens
     * rather than when the row is bound.
     */
    public void setOnItemActionListener(OnItemActionListener mOnItemActionListener) {
        this.mOnItemActionListener = mOnItemActionListener;
    }

    /**
     * Measures the voice-bubble bounds once, because adjustTextContentSizeAndClear needs them on
     * every bind; with a null context both sizes stay 0 and no inflater is created.
     */
    public ChatAdapter(Context context, List<ChatModel> list) {
        super(context, list);
        if (context != null) {
            voice_in_textview_content_least_size = UtilImage.dip2px(context, 60);
            // The variable part of a voice bubble is 48% of the screen width, e.g. 518 px on a
            // 1080 px wide screen after the int cast drops 518.4's fraction.
            voice_in_textview_content_most_size = (int) (0.480 * ScreenUtil.getScreenWidthPx(context));
            layoutInflater = LayoutInflater.from(context);
        }
    }

    /**
     * Must be at least as large as every value ChatUtil.getChatViewType can return, or the list
     * cannot keep a separate recycle pool per type.
     */
    @Override
    public int getViewTypeCount() {
        return ChatUtil.UI_TYPE_COUNT;
    }

    /**
     * The list only passes a recycled convertView of this same type back to getView, which is why
     * each switch branch can cast convertView.getTag() straight to its own holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return ChatUtil.getChatViewType(list.get(position));
    }

    /***
     * 病例
     */
    private static final String UNCHECK_HINT = "您尚未通过身份认证审核。如果您还没有进行过身份认证，请尽快提交认证资料，以避免医疗咨询风险。";

    /***
     * 处方
     */
    private static final String UNCHECK_HINT_MEDICINE = "由于没有通过身份认证，为减少用户的用药风险，暂无法使用推荐用药功能。如果您还没有进行过身份认证，请进入身份认证页面提交认证。";

    /***
     * 人工医疗顾问
     */
    private static final String ASSISTANT_HINT = "您是否需要推荐用药给患者 , 点击推荐 ";

    /**
     * Row of the chat list loaded by setPatientInfo; while null, getView leaves each model's
     * patient data as it was stored.
     */
    private ChatListModel patientInfo;

    /**
     * Shows the prescription-review strip with the given icon, text and text colour;
     * updateMedicineInvalidMsg, run after it in getView, can still hide the strip again.
     */
    private void medicineStatus(ChatRightMedicineRecommandHolder holder,
                                int drawableSmall, String txt, int drawableBig, int color) {
        holder.check_img.setImageResource(drawableSmall);
        holder.check_text.setText(txt);
        holder.check_text.setTextColor(color);
        holder.check_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Same strip for a medical-record row, without a large-icon argument; updateMedicalInvalidMsg,
     * run after it in getView, decides the final visibility.
     */
    private void medicineStatus(ChatRighMedicalRecordHolder holder,
                                int drawableSmall, String txt, int color) {
        holder.check_img.setImageResource(drawableSmall);
        holder.check_text.setText(txt);
        holder.check_text.setTextColor(color);
        holder.check_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch follows one pattern: inflate and tag a new holder when convertView is null,
     * otherwise reuse the tagged holder, then set listeners and content. Listeners are set again
     * on every bind because the view may be recycled from another message, and the anonymous
     * classes capture the current final model so that gestures report the message now shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int chatType = getItemViewType(position);
        final ChatModel model = list.get(position);

        UserPatient info = model.getUserPatient();

        // Overwrites name, city, memo name, gender and age in the model's own UserPatient on each
        // bind, so rows show the details most recently read by setPatientInfo rather than those
        // stored with the message.
        if (patientInfo != null) {
            UserPatient newInfo = patientInfo.getUserPatient();
            info.setPatientName(newInfo.getPatientName());
            info.setCityName(newInfo.getCityName());
            info.setPatientMemoName(newInfo.getPatientMemoName());

            info.setPatientGender(newInfo.getPatientGender());
            info.setPatientAge(newInfo.getPatientAge());
        }

        // Types 0 to 3 and 24 are outgoing (right) rows, 6 to 9 are incoming (left) rows, and 11,
        // 15, 20 to 23 are centred system-style rows.
        switch (chatType) {

            // Incoming text message.
            case 6: {
                final ChatLeftTextHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_left_text, parent, false);
                    holder = new ChatLeftTextHolder(convertView);
                    convertView.setTag(holder);//设置 ,通用部分也设置tag
                } else {
                    holder = (ChatLeftTextHolder) convertView.getTag();
                }




                // Returning false does not consume the long press, so the view's own click
                // handling may still follow when the finger is lifted.
                holder.xc_id_adapter_left_content_text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftLongClickTextAction(v, model);
                        }
                        return false;
                    }
                });

                // 1. 设置左右显示
                leftCommon(model, holder, position);

                // 设置tag
                TextView xc_id_adapter_left_content_text = holder.xc_id_adapter_left_content_text;
                // The model is stored on the text view itself, separate from the holder stored on
                // convertView.
                xc_id_adapter_left_content_text.setTag(model);

                // 2.设置内容
                adjustTextContentSizeAndClear(xc_id_adapter_left_content_text, null);
                // Clearing first resets the width to wrap-content (null duration) so a view
                // recycled from a voice row loses its fixed bubble width before the new text is
                // set.
                setFaceText(xc_id_adapter_left_content_text, model.getMessageText());
                break;
            }
            // Incoming picture; a tap opens it through the listener and a long press is consumed
            // by returning true, so the tap action does not also fire.
            case 7: {
                final ChatLeftPhotoHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_left_photo, parent, false);
                    holder = new ChatLeftPhotoHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatLeftPhotoHolder) convertView.getTag();
                }
                // 设置 点击显示大图
                holder.xc_id_adapter_left_photo_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftClickPhotoAction(v, model);
                        }

                    }
                });
                holder.xc_id_adapter_left_photo_imageview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftLongClickPhotoAction(model);
                        }
                        return true;
                    }
                });
                leftCommon(model, holder, position);

                displayImagePlus(model, holder.xc_id_adapter_left_photo_imageview, XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.chat_photo_default));//设置默认图

                break;
            }
            // Incoming voice message. The bubble text and the speaker icon both react the same
            // way: a tap plays through the listener and a long press reports the same three views.
            case 8: {

                final ChatLeftVoiceHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_left_voice, parent, false);
                    holder = new ChatLeftVoiceHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatLeftVoiceHolder) convertView.getTag();
                }

                final TextView contentText = holder.xc_id_adapter_left_content_text;
                final ImageView voiceImage = holder.xc_id_adapter_left_voice_imageview;
                final ImageView voicePoint = holder.xc_id_adapter_left_voice_point;

                // The views are copied into final locals so the anonymous listeners can hand them
                // to the callback for the playback UI.
                holder.xc_id_adapter_left_voice_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftClickVoiceAction(contentText, voiceImage, voicePoint, model);

                            // The unread dot is hidden only when a listener exists, right after it
                            // has been told to play.
                            UtilViewShow.setGone(false, voicePoint);
                        }
                    }
                });
                holder.xc_id_adapter_left_voice_imageview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftLongClickVoiceAction(contentText, voiceImage, model);
                        }
                        // Not consumed, so a long press can still be followed by the click
                        // handling of the same view.
                        return false;
                    }
                });
                holder.xc_id_adapter_left_content_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftClickVoiceAction(contentText, voiceImage, voicePoint, model);
                            UtilViewShow.setGone(false, voicePoint);
                        }

                    }
                });
                holder.xc_id_adapter_left_content_text.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftLongClickVoiceAction(contentText, voiceImage, model);
                        }
                        return false;
                    }
                });
                leftCommon(model, holder, position);
                setVoiceImageView(holder.xc_id_adapter_left_voice_imageview, R.drawable.chat_voice_for_whitebg_launch3);
                // The bubble width grows with the duration in seconds; see
                // adjustTextContentSizeAndClear for the numbers.
                adjustTextContentSizeAndClear(holder.xc_id_adapter_left_content_text, model.getMediaDuration());
                setVoiceTime(holder.xc_id_adapter_left_voice_time, model);

                // isRead "0" means unread: the dot is shown and also stored under the
                // imageview_voice_point tag on both tappable views; any other value, including
                // null, hides it.
                if ("0".equals(model.getIsRead())) {// 没读过,就显示小红点
                    holder.xc_id_adapter_left_content_text.setTag(R.id.imageview_voice_point, holder.xc_id_adapter_left_voice_point);//只要点击就会在点击的 时候  就去掉
                    holder.xc_id_adapter_left_voice_imageview.setTag(R.id.imageview_voice_point, holder.xc_id_adapter_left_voice_point);
                    UtilViewShow.setVisible(true, holder.xc_id_adapter_left_voice_point);
                } else {
                    UtilViewShow.setVisible(false, holder.xc_id_adapter_left_voice_point);
                }

                break;
            }
            // Incoming video; the layout's tag holds the row's progress bar, read back in onClick
            // so the listener can drive it while the clip loads.
            case 9: {

                final ChatLeftMovieHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_adapter_chat_left_moive, parent, false);
                    holder = new ChatLeftMovieHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatLeftMovieHolder) convertView.getTag();
                }
                // Set on each bind because the holder, and so the progress bar, changes when the
                // view is recycled.
                holder.xc_id_adapter_left_moive_content_layout.setTag(holder.progressBar);
                holder.xc_id_adapter_left_moive_content_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftClickMovieAction(((ProgressBar) v.getTag()), v, model);
                        }
                    }
                });
                leftCommon(model, holder, position);
                holder.xc_id_adapter_left_moive_content_imageview.setImageResource(R.mipmap.moive_bg);
                // The placeholder is set first, so a recycled view never keeps the previous
                // video's frame before ChatPhotoUtil sets this model's frame.
                ChatPhotoUtil.setMovieFirstFrame(holder.xc_id_adapter_left_moive_content_imageview, model);

                break;
            }

            // Outgoing text message; rightCommon sets the avatar, time and send status before the
            // text is filled.
            case 0: {
                final ChatRightTextHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_right_text, parent, false);
                    holder = new ChatRightTextHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatRightTextHolder) convertView.getTag();
                }

                holder.xc_id_adapter_right_content_text.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightLongClickTextAction(v, model);
                        }
                        return false;
                    }
                });

                rightCommon(model, holder, position);

                TextView xc_id_adapter_right_content_text = holder.xc_id_adapter_right_content_text;
                adjustTextContentSizeAndClear(xc_id_adapter_right_content_text, null);
                setFaceText(xc_id_adapter_right_content_text, model.getMessageText());
                break;
            }
            // Outgoing picture; same tap and long-press handling as the incoming picture row, but
            // sent through the right-side callbacks.
            case 1: {
                final ChatRightPhotoHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_right_photo, parent, false);
                    holder = new ChatRightPhotoHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatRightPhotoHolder) convertView.getTag();
                }
                // 设置 点击显示大图
                holder.xc_id_adapter_right_photo_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightClickPhotoAction(v, model);
                        }

                    }
                });
                holder.xc_id_adapter_right_photo_imageview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightLongClickPhotoAction(model);
                        }
                        return true;
                    }
                });
                rightCommon(model, holder, position);
                // image
                displayImagePlus(model, holder.xc_id_adapter_right_photo_imageview, XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.chat_photo_default));
                break;
            }
            // Outgoing voice message; unlike the incoming row there is no unread dot, so the click
            // callback gets no dot view.
            case 2: {
                final ChatRightVoiceHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_right_voice, parent, false);
                    holder = new ChatRightVoiceHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatRightVoiceHolder) convertView.getTag();
                }

                final TextView contentText = holder.xc_id_adapter_right_content_text;
                final ImageView voiceImage = holder.xc_id_adapter_right_voice_imageview;
                holder.xc_id_adapter_right_voice_imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightClickVoiceAction(contentText, voiceImage, model);
                        }
                    }
                });
                holder.xc_id_adapter_right_voice_imageview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightLongClickVoiceAction(contentText, voiceImage, model);
                        }
                        return false;
                    }
                });
                holder.xc_id_adapter_right_content_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightClickVoiceAction(contentText, voiceImage, model);
                        }
                    }
                });
                holder.xc_id_adapter_right_content_text.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightLongClickVoiceAction(contentText, voiceImage, model);
                        }
                        return false;
                    }
                });
                rightCommon(model, holder, position);
                setVoiceImageView(holder.xc_id_adapter_right_voice_imageview, R.drawable.chat_voice_for_greenbg_launch3);
                adjustTextContentSizeAndClear(holder.xc_id_adapter_right_content_text, model.getMediaDuration());
                setVoiceTime(holder.xc_id_adapter_right_content_voice_time, model);
                break;
            }
            // Outgoing prescription card: the review state chooses icon, text and colour, in the
            // order checking, failed, succeeded, none.
            case 3: {//处方
                final ChatRightMedicineRecommandHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_right_medicinelink, parent, false);
                    holder = new ChatRightMedicineRecommandHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatRightMedicineRecommandHolder) convertView.getTag();
                }
                holder.id_right_patient_medicine_show.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onRightClickShowAction(model);
                        }
                    }
                });
                // Checking uses a fixed message, while failed and succeeded show the review
                // description from the model.
                if (model.isMedicineChecking()) {
                    medicineStatus(holder, R.mipmap.checking_s, "药师正在审核处方，请稍候", R.mipmap.checking_b, Color.parseColor("#5399E4"));
                } else if (model.isMedicineCheckFail()) {
                    medicineStatus(holder, R.mipmap.check_fail_s, model.getAuditDesc(), R.mipmap.check_fail_b, Color.parseColor("#FF0101"));
                } else if (model.isMedicineCheckSuccess()) {
                    medicineStatus(holder, R.mipmap.check_success_s, model.getAuditDesc(), R.mipmap.check_success_b, Color.parseColor("#33C091"));
                } else {
                    holder.check_layout.setVisibility(View.GONE);
                }
                // Must stay after the status branch: it clears the bottom hint and may hide the
                // strip that medicineStatus has just shown.
                updateMedicineInvalidMsg(holder, model);
                rightCommon(model, holder, position);
                // Fills the summary line and the short drug list; when the model yields no drug
                // list, these views keep what they showed before.
                setRightMedicineLink(holder, model);
                break;
            }

            // Outgoing medical-record card with patient summary, three labelled fields, and an
            // optional prescription part with its own review strip.
            case 24: {//病历
                final ChatRighMedicalRecordHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_right_medical_record, parent, false);
                    holder = new ChatRighMedicalRecordHolder(convertView);
                    convertView.setTag(holder);//设置 ,通用部分也设置tag
                } else {
                    holder = (ChatRighMedicalRecordHolder) convertView.getTag();
                }

                rightCommon(model, holder, position);

                ChatModelMedicalRecord medical_record_model = model.getChatModelMedicalRecord();

                // 整理名称、性别和年龄
                String name = medical_record_model.getPatientName();
                String gender = medical_record_model.getGender();
                String age = medical_record_model.getAge();
                // Joins name, gender and age with single spaces, e.g. "Zhang" "male" "30" gives
                // "Zhang male 30".
                String summary = name.concat(" ").concat(gender).concat(" ").concat(age);
                holder.medical_record_name.setText(summary);
                // Each field gets a coloured label in front of its value; the three setGone calls
                // that follow hide any field whose value is blank.
                holder.medical_record_main_complaint.setText(setTextColorSpannable("主诉: ", medical_record_model.getMainComplaint(), "#7B7B7B"));
                holder.medical_record_diagnosis.setText(setTextColorSpannable("诊断: ", medical_record_model.getDiagnosis(), "#7B7B7B"));
                holder.medical_record_doctor_advice.setText(setTextColorSpannable("医嘱小结: ", medical_record_model.getDoctorsSummary(), "#7B7B7B"));

                // 根据返回的数据是否为空，来设置该view
                UtilViewShow.setGone(!UtilString.isBlank(medical_record_model.getMainComplaint()), holder.medical_record_main_complaint);
                UtilViewShow.setGone(!UtilString.isBlank(medical_record_model.getDoctorsSummary()), holder.medical_record_doctor_advice);
                UtilViewShow.setGone(!UtilString.isBlank(medical_record_model.getDiagnosis()), holder.medical_record_diagnosis);
                // The prescription operation area is shown only when the message carries a
                // recommendation id.
                UtilViewShow.setGone(!UtilString.isBlank(model.getRecommandId()), holder.medical_record_operation);

                // 处方以及审核的展示
                if (medical_record_model.isMedicineChecking()) {
                    medicineStatus(holder, R.mipmap.checking_s, "药师正在审核处方，请稍候", Color.parseColor("#5399E4"));
                } else if (medical_record_model.isMedicineCheckFail()) {
                    medicineStatus(holder, R.mipmap.check_fail_s, medical_record_model.getAuditDesc(), Color.parseColor("#FF0101"));
                } else if (medical_record_model.isMedicineCheckSuccess()) {
                    medicineStatus(holder, R.mipmap.check_success_s, medical_record_model.getAuditDesc(), Color.parseColor("#33C091"));
                } else {
                    // No review state hides the strip here; updateMedicalInvalidMsg, called next,
                    // can hide it even after a status branch has shown it.
                    holder.check_layout.setVisibility(View.GONE);
                }

                // 审核信息的显示
                updateMedicalInvalidMsg(holder, model);

                // 查看病历
                holder.sk_id_medical_rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onClickMedicalShowAction(model);
                        }
                    }
                });

                // 查看处方
                holder.id_right_patient_medicine_show.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onClickMedicalShowPreserctionAction(model);
                        }
                    }
                });
                break;
            }
            // Payment notice shown as a centred system line; a long press is consumed and reported
            // to the listener.
            case 15: { // 患者付款信息
                final ChatSystemHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system, parent, false);
                    holder = new ChatSystemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatSystemHolder) convertView.getTag();
                }
                holder.textview.setText(model.getChatModelPaid().getPaidDetail());

                holder.textview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onLeftClickPaientPaid(model);
                        }
                        return true;
                    }
                });
                break;
            }

            // Recall notice: cancelFlag "1" shows the recalled text, and any other value shows an
            // empty line so recycled text is cleared.
            case 11: {// 撤回的消息
                final ChatSystemHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system, parent, false);
                    holder = new ChatSystemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatSystemHolder) convertView.getTag();
                }
                // Only the exact string "1" counts; null or other values fall to the empty text.
                if ("1".equals(model.getCancelFlag())) {

                    holder.textview.setText("您撤回了一条消息");
                } else {
                    holder.textview.setText("");
                }

                holder.textview.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemActionListener != null) {
                            mOnItemActionListener.onHintLongClickAction(model);
                        }
                        return true;
                    }
                });
                break;
            }

            // Message type the app cannot show; the row gets a fixed hint asking the user to
            // update, and no listener.
            case 23: {// 不认识的类型消息
                final ChatSystemHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system, parent, false);
                    holder = new ChatSystemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatSystemHolder) convertView.getTag();
                }
                holder.textview.setText("当前版本暂不支持查看此类消息，请更新APP至最新版本查看!");
                break;
            }
            // Types 20, 21 and 22 are bound the same way: the record text is HTML, shown through
            // Html.fromHtml.
            case 20: {
                final ChatMedicineRecordHolder holder;
                if (null == convertView) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system_medicine_record, parent, false);
                    holder = new ChatMedicineRecordHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatMedicineRecordHolder) convertView.getTag();
                }
                final String content = model.getChatModelMedicineRecord().getText();
                // No movement method is set, so links inside the rendered HTML are not tapped one
                // by one; a tap anywhere on the text is handled by patternContent below.
                holder.textview.setText(Html.fromHtml(content));
                holder.textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The raw HTML, not the rendered text, is scanned, and every link found
                        // opens its page in turn.
                        patternContent(content, model);
                    }
                });
                break;
            }
            // Same binding as type 20, using the same layout and holder.
            case 21: {
                final ChatMedicineRecordHolder holder;
                if (null == convertView) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system_medicine_record, parent, false);
                    holder = new ChatMedicineRecordHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatMedicineRecordHolder) convertView.getTag();
                }

                final String content = model.getChatModelMedicineRecord().getText();
                holder.textview.setText(Html.fromHtml(content));
                holder.textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        patternContent(content, model);
                    }
                });
                break;

            }
            // Same binding as type 20, using the same layout and holder.
            case 22: {
                final ChatMedicineRecordHolder holder;
                if (null == convertView) {
                    convertView = layoutInflater.inflate(R.layout.item_chat_system_medicine_record, parent, false);
                    holder = new ChatMedicineRecordHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatMedicineRecordHolder) convertView.getTag();
                }
                final String content = model.getChatModelMedicineRecord().getText();
                holder.textview.setText(Html.fromHtml(content));
                holder.textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        patternContent(content, model);
                    }
                });
                break;
            }
        }
        // The view just inflated or reused, with its holder tag set, is what the list displays for
        // this position.
        return convertView;
    }

    /***
     * @category 左侧消息的通用部分
     */
    private void leftCommon(final ChatModel model, ChatLeftBaseHolder holder, int position) {


        // 设置点击头像事件
        holder.xc_id_adapter_left_head.setOnClickListener(new View.OnClickListener() {
            // Head-image taps go to the listener with the tapped view and the row's model.
            @Override
            public void onClick(View v) {
                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onLeftClickHeadImgAction(v, model);
                }
            }
        });

        // 展示患者详情
        String arg = model.getAdditionalNoticeModel().getDetail();

        // The patient notice is set every time and then shown only when not blank, so a recycled
        // row never keeps an old notice.
        holder.chat_adapter_patient_notice_head.setText(arg);
        if (UtilString.isBlank(arg)) {
            UtilViewShow.setGone(false, holder.chat_adapter_patient_notice_head);
        } else {
            UtilViewShow.setGone(true, holder.chat_adapter_patient_notice_head);
        }
        // Needs the row's position, not just the model, because the label depends on the previous
        // message's time.
        setDateTime(holder.xc_id_adapter_left_time, position);

        // Uses the patient head from the model, which getView may just have overwritten with data
        // from setPatientInfo.
        XCApplication.displayImage(model.getUserPatient().getPatientImgHead(),
                holder.xc_id_adapter_left_head, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.ic_head_default));
    }

    /***
     * @category 右侧消息的通用部分,含发送状态及处理
     */
    private void rightCommon(final ChatModel model, ChatRightBaseHolder holder, int position) {
        // 设置点击头像事件
        holder.xc_id_adapter_right_head.setOnClickListener(new View.OnClickListener() {
            // Head taps on outgoing rows go to the right-side callback with the view and the
            // model.
            @Override
            public void onClick(View v) {
                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onRightClickHeadImgAction(v, model);
                }
            }
        });

        // 重发
        holder.xc_id_chat_right_net_fail_hint_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure icon, made visible by checkNetStatus for state "0", is the resend
                // button for this message.
                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onRightClickResendMsgAction(v, model);
                }
            }
        });

        // 网络
        checkNetStatus(model, holder);

        // 设置时间
        setDateTime(holder.xc_id_adapter_right_time, position);

        // 设置头像
        showDoctorHead(holder);
    }

    /***
     * @category 从数据库读取患者信息
     */
    public void setPatientInfo(String patientId) {

        // Reads the patient row from the chat list database of the current user (id from UtilSP);
        // getView applies the result on later binds, so call notifyDataSetChanged afterwards for
        // rows already shown.
        patientInfo = ChatListDB.getInstance(context,UtilSP.getUserId()).getPatientInfo(patientId);
    }

    /***
     * @param position 适配器中的点
     * @category 设置日期和时间
     */
    private void setDateTime(TextView textview, int position) {
        // msgTime is parsed with UtilString.toLong; the gap it is compared with is 120000 (1000 *
        // 60 * 2), i.e. two minutes when times are in milliseconds.
        Long currentMessageSendTime = UtilString.toLong(((ChatModel) getItem(position)).getMsgTime());
        // The first row always shows its time because it has no earlier message to compare with.
        if (position == 0) {
            showDateTime(textview, currentMessageSendTime);
            UtilViewShow.setGone(true, textview);
            return;
        }
        // Only the message directly above counts, so a steady stream of messages each under two
        // minutes apart shows only the first time.
        Long previousMessageSendTime = UtilString.toLong(((ChatModel) getItem(position - 1)).getMsgTime());
        // Example: previous 1000000 and current 1130000 differ by 130000, more than 120000, so the
        // time shows; at 1100000 the difference is 100000 and the label is hidden.
        if (currentMessageSendTime - previousMessageSendTime > DATE_SHOW_GAP) {
            // 判断 现在的 和 上一个的  时间间隔
            showDateTime(textview, currentMessageSendTime);
            UtilViewShow.setGone(true, textview);
        } else {
            // The text is cleared as well as hidden so a recycled label cannot reappear with a
            // stale time.
            textview.setText("");
            UtilViewShow.setGone(false, textview);
        }
    }

    /***
     * @category 显示 时间
     */
    private void showDateTime(TextView textview, Long time) {
        // The Long is passed on to UtilDate for formatting the chat timestamp text.
        textview.setText(UtilDate.convertChatDetailTimeFormatFinalMethed(time));
    }

    /***
     * @category 设置 语音
     */
    private void setVoiceImageView(ImageView imageview, int drawable_res_id) {
        // Resets the voice icon to its idle drawable on every bind, since playback may have
        // changed the image of a recycled view.
        imageview.setImageResource(drawable_res_id);
    }

    /***
     * @category 设置语音的时间
     */
    private void setVoiceTime(TextView xc_id_adapter_right_content_voice_time, ChatModel model) {
        // The duration shows only for message type "4" with a positive whole number of seconds,
        // e.g. "12" becomes "12 '"; blank, zero, negative or non-numeric input clears and hides
        // the label.
        try {
            String mediaDuration = model.getMediaDuration();//单位是秒s
            // 消息类型"4"为语音
            if (UtilString.isBlank(mediaDuration) || !"4".equals(model.getMsgType())) {
                xc_id_adapter_right_content_voice_time.setText("");//设置为空
                UtilViewShow.setGone(false, xc_id_adapter_right_content_voice_time);
            } else {
                // Integer.parseInt throws on text such as "12.5" or "abc"; the catch below then
                // clears and hides the label the same way.
                if (Integer.parseInt(mediaDuration) > 0) {
                    xc_id_adapter_right_content_voice_time.setText(mediaDuration + " " + "'");
                    UtilViewShow.setGone(true, xc_id_adapter_right_content_voice_time);
                } else {
                    xc_id_adapter_right_content_voice_time.setText("");//设置为空
                    UtilViewShow.setGone(false, xc_id_adapter_right_content_voice_time);
                }
            }
        } catch (Exception e) {
            // Any exception leaves the label empty and hidden and is logged under TAG_CHAT.
            e.printStackTrace();
            xc_id_adapter_right_content_voice_time.setText("");//设置为空
            UtilViewShow.setGone(false, xc_id_adapter_right_content_voice_time);
            XCApplication.base_log.i(TAG_CHAT, "setVoiceTime()异常了");
        }

    }

    /***
     * @category 根据语音时长调整内容的宽度并清空内容
     */
    private void adjustTextContentSizeAndClear(TextView contentText, String time) {
        // Used for both text and voice rows: a null time sets a text bubble back to wrap-content,
        // a duration gives a voice bubble a fixed width.
        if (contentText != null) {
            // Cleared first so callers can set new content afterwards without the recycled text
            // showing for a moment.
            contentText.setText("");//先置空
            // Stays -1 when time is blank or cannot be parsed, which selects the wrap-content
            // branch below.
            int ivTime = -1;
            try {
                //time单位是s
                if (!UtilString.isBlank(time)) {
                    ivTime = Integer.parseInt(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                XCApplication.base_log.i(TAG_CHAT, "adjustTextContentSizeAndClear()" + "---解析voice duration 失败"
                        + "--传来的time为-" + ivTime);
            }

            // Text rows and bad durations wrap their content but are capped at the full voice
            // width, e.g. 180 + 518 = 698 px.
            if (ivTime <= 0) {
                ViewGroup.LayoutParams iv = contentText.getLayoutParams();
                iv.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iv.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The cap is the same as the widest voice bubble, so long text never grows past a
                // maximum-length voice message.
                contentText.setMaxWidth(voice_in_textview_content_most_size + voice_in_textview_content_least_size);
                contentText.setLayoutParams(iv);
            } else {
                // 17 seconds maps to the full width; the cast to double keeps the fraction, e.g. 5
                // / 17 is about 0.294.
                double d = (double) ivTime / 17;//算出 百分比
                if (d < 1) {
                    ViewGroup.LayoutParams iv = contentText.getLayoutParams();
                    // With a least size of 180 px and most size of 518 px, 5 s gives 180 +
                    // (int)(0.294 * 518) = 180 + 152 = 332 px.
                    iv.width = voice_in_textview_content_least_size + (int) (d * voice_in_textview_content_most_size);
                    iv.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentText.setLayoutParams(iv);
                } else {
                    ViewGroup.LayoutParams iv = contentText.getLayoutParams();
                    // 17 seconds or more all get the maximum width, e.g. 180 + 518 = 698 px for a
                    // 60 s message.
                    iv.width = voice_in_textview_content_most_size + voice_in_textview_content_least_size;
                    iv.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentText.setLayoutParams(iv);
                }
            }
        }
    }

    /**
     * The message passes through EmojiSpanUtils.getSmiledText with the context and target view,
     * and the returned text is set on the view.
     */
    private void setFaceText(TextView textView, String sourceMsg) {
        textView.setText(EmojiSpanUtils.getSmiledText(context, sourceMsg, textView));
    }

    /***
     * @category 给 出示患者的文字,后两行之后显示...
     */
    private void setRightMedicineLink(ChatRightMedicineRecommandHolder holder, ChatModel model) {
        // Parses the recommendation carried by the model into drug entries; a null result ends the
        // method before any view is touched.
        List<DrugBean> drugBeans = IMCreateJsonUtil.recommandMedicineMsg2Drugs(model);

        if (drugBeans == null) {
            return;
        }
        // The count uses the full list before it is cut, e.g. 5 drugs gives "共5种" even though only
        // two rows are shown.
        holder.details.setText("处方详情如下 " + "共" + drugBeans.size() + "种:");

        // More than two drugs keeps only the first two (subList is a view over the parsed list)
        // and shows the ellipsis; two or fewer hide it.
        if (drugBeans.size() > 2) {
            drugBeans = drugBeans.subList(0, 2);
            holder.right_show_ellipsis.setVisibility(View.VISIBLE);
        } else {
            holder.right_show_ellipsis.setVisibility(View.GONE);
        }
        // A new child adapter is built on each bind because the nested list is recycled along with
        // the row.
        holder.sk_id_medichine_listview.setAdapter(new ChatMedichineAdapter(context, drugBeans));
    }

    /***
     * @category 给 买药患者的文字,后两行之后显示...
     */
    private void setLeftMedicineLink(ChatLeftBuyMedicineHolder holder, ChatModel model) {
        // Same parsing as the outgoing card; null means nothing is changed in the holder.
        List<DrugBean> drugBeans = IMCreateJsonUtil.recommandMedicineMsg2Drugs(model);

        if (drugBeans == null) return;

        // temp holds what the nested list shows: the first two drugs, or all of them when there
        // are at most two.
        List<DrugBean> temp = null;

        if (drugBeans.size() > 2) {
            temp = drugBeans.subList(0, 2);
            holder.left_show_ellipsis.setVisibility(View.VISIBLE);
        } else {
            holder.left_show_ellipsis.setVisibility(View.GONE);
            temp = drugBeans;
        }

        holder.id_left_medichine_patient_listview.setAdapter(new ChatLeftMedichineAdapter(context, temp));
        // The tapped row's DrugBean comes from the nested adapter by position, and only its skuId
        // is forwarded with the message model.
        holder.id_left_medichine_patient_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skuId
                DrugBean itemAtPosition = (DrugBean) parent.getItemAtPosition(position);
                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onLeftClickDrugItemAction(itemAtPosition.getSkuId(), model);
                }
            }
        });

        // The total line appears only when drugs were cut, e.g. 3 drugs shows "共3种"; with two or
        // fewer it is hidden.
        if (drugBeans.size() > 2) {
            holder.totalNum.setText("申请购买以下药品 " + "共" + drugBeans.size() + "种");
            holder.totalNum.setVisibility(View.VISIBLE);
        } else {
            holder.totalNum.setVisibility(View.GONE);
        }

    }

    /***
     * @param imageView 显示图片的控件
     * @param model     当前的model
     * @category 显示小图
     */
    private void displayImagePlus(ChatModel model, ImageView imageView, DisplayImageOptions options) {
        // ChatPhotoUtil picks the small image URL from the model, and the given options supply the
        // placeholder shown while it loads.
        String smallUrl = ChatPhotoUtil.getSmallUrl(model);
        XCApplication.displayImage(smallUrl, imageView, options);
    }

    /***
     * @category 拼接 人工服务 上方的内容
     */
    private void appendMedicineAssistantSpan(TextView textview, String sourceDetailStr) {

        // Splits on a comma followed by four spaces, e.g. "A,    B" gives "A" and "B"; the text is
        // appended, so the caller must clear the view first.
        String[] strarry = sourceDetailStr.split(",    ");
        int length2 = strarry.length;

        // Each piece becomes its own blue ClickableSpan, and tapping it sends that exact piece to
        // the listener.
        for (final String alreadySplitStr : strarry) {// 设置每个字符串,带点击事件

            SpannableString spannableString = new SpannableString(alreadySplitStr);

            ForegroundColorSpan colorSpan_blue = new ForegroundColorSpan(Color.parseColor("#2A97F5"));// blue
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    if (mOnItemActionListener != null) {
                        mOnItemActionListener.onRightClickAssistantKeyAction(alreadySplitStr);
                    }
                }
            };
            // Both spans cover the whole piece, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them from
            // spreading to text appended after it.
            spannableString.setSpan(clickableSpan, 0, alreadySplitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//点击事件
            spannableString.setSpan(colorSpan_blue, 0, alreadySplitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
            textview.append(spannableString);


            // length2 counts the pieces left, so the five-space gap goes only between pieces, e.g.
            // "A     B" with no trailing gap.
            length2--;
            if (length2 != 0) {//不为最后一个  append几个空格
                textview.append("     ");
            }
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setLongClickable(false);
        // The long press is consumed and ignored, so holding a link does not start another
        // long-press action on this view.
        textview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }

    /***
     * @category 查看网络状态 isSendSuccess的状态值
     */
    private void checkNetStatus(ChatModel sourceModel, ChatRightBaseHolder holder) {

        // isSendSuccess values: "0" failed, "1" sent, "2" and "3" waiting. Any other value matches
        // no branch, and the views keep the visibility they had from the recycled row.
        RelativeLayout xc_id_chat_right_net_layout = holder.xc_id_chat_right_net_layout;
        ImageView xc_id_chat_right_net_fail_hint_imageview = holder.xc_id_chat_right_net_fail_hint_imageview;
        ProgressBar xc_id_chat_right_net_progress_bar = holder.xc_id_chat_right_net_progress_bar;
        //判断是否是认证后未审核的
        if ("3".equals(sourceModel.getIsSendSuccess())) {
            UtilViewShow.setGone(true, xc_id_chat_right_net_layout);
            UtilViewShow.setGone(true, xc_id_chat_right_net_progress_bar);
            UtilViewShow.setGone(false, xc_id_chat_right_net_fail_hint_imageview);
            // State "3" is shown the same as "2" and then rewritten to "2" in the model, so later
            // binds take the "2" branch.
            sourceModel.setIsSendSuccess("2");
        } else if ("2".equals(sourceModel.getIsSendSuccess())) {//判断待审核
            UtilViewShow.setGone(true, xc_id_chat_right_net_layout);
            UtilViewShow.setGone(true, xc_id_chat_right_net_progress_bar);
            UtilViewShow.setGone(false, xc_id_chat_right_net_fail_hint_imageview);
        } else if ("1".equals(sourceModel.getIsSendSuccess())) {//成功
            // A sent message hides the whole status area.
            UtilViewShow.setGone(false, xc_id_chat_right_net_layout);
            UtilViewShow.setGone(false, xc_id_chat_right_net_progress_bar);
            UtilViewShow.setGone(false, xc_id_chat_right_net_fail_hint_imageview);
        } else if ("0".equals(sourceModel.getIsSendSuccess())) {//失败 点击进行重试
            // Failed: the progress bar is hidden and the failure icon shown, which rightCommon
            // wires to the resend callback.
            UtilViewShow.setGone(true, xc_id_chat_right_net_layout);
            UtilViewShow.setGone(false, xc_id_chat_right_net_progress_bar);
            UtilViewShow.setGone(true, xc_id_chat_right_net_fail_hint_imageview);
        }

    }

    /***
     * @category 显示医生头像
     */
    private void showDoctorHead(ChatRightBaseHolder holder) {
        // Only a verified user with a saved header image gets a loaded avatar; every other case
        // sets the default icon, which also replaces any image left on a recycled view.
        if (DoctorCheckUtil.isVertify()) {// 完成审核,则显示当前用户头像
            String headImage = UtilSP.getUserHeaderImage();
            if (!UtilString.isBlank(headImage)) {
                XCApplication.displayImage(headImage, holder.xc_id_adapter_right_head, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.identity_personal_head_icon_v2));
            } else {
                holder.xc_id_adapter_right_head.setImageResource(R.mipmap.identity_personal_head_icon_v2);
            }
        } else {
            // Unverified users always show the default icon, whatever image URL is saved.
            holder.xc_id_adapter_right_head.setImageResource(R.mipmap.identity_personal_head_icon_v2);
        }
    }


    /***
     * @param model 模型 (MsgUnique为空或者for循环对比发现 ,当前为同一model)
     * @return 是否包含 model
     * @category for循环判断list中   msgUnique是否相同
     */
    public boolean containsSameModel(ChatModel model) {

        // A null model or list, or a blank msgUnique, reports "not contained", so such messages
        // are never filtered as duplicates.
        if (model == null || getList() == null) {
            return false;
        }

        String msgUnique = model.getMsgUnique();
        if (UtilString.isBlank(msgUnique)) {
            return false;
        }

        List<ChatModel> totalList = getList();
        int totalSize = totalList.size();

        // With at most seven entries the whole list is scanned.
        if (totalSize <= COMPARE_NUM) {
            for (ChatModel currentModel : totalList
                    ) {
                if (msgUnique.equals(currentModel.getMsgUnique())) {
                    return true;
                }
            }
        } else {
            // For larger lists only the newest entries are checked: i runs from size - 1 down to
            // size - 6, e.g. a size of 10 checks indices 9 to 4, six entries.
            for (int i = totalSize - 1; i > totalSize - COMPARE_NUM; i--) {
                if (msgUnique.equals(totalList.get(i).getMsgUnique())) {//相等就屏蔽
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * For each anchor tag in the HTML, takes the value between "href='" and "'>" and passes it to
     * NativeHtml5.webToAppPage with the model.
     */
    private void patternContent(String content, ChatModel model) {
        // Matches an anchor with at least one attribute before href, e.g. "<a href='abc'>" as a
        // whole tag; the pattern is compiled anew on every tap.
        Pattern patt = Pattern.compile("<a(?: [^>]*)+href=([^ >]*)(?: [^>]*)*>");
        Matcher m = patt.matcher(content);
        while (m.find()) {// 是否有下一个匹配
            String group = m.group();
            // For "<a href='abc'>", indexOf("href='") is 3, so the value starts at 9; "'>" is at
            // 12, giving substring(9, 12) = "abc".
            int start = group.indexOf("href='");
            int end = group.indexOf("'>");
            String band_id = group.substring(start + 6, end);
            // Pages open only when the adapter was built with an XCBaseActivity as its context;
            // with any other context, matches are found but nothing opens.
            if (context instanceof XCBaseActivity) {
                NativeHtml5.newInstance((XCBaseActivity) context).webToAppPage(band_id, 1, model);
            }
        }
    }

    /***
     * 根据审核状态控制病历的审核信息显示
     *
     * @param holder
     * @param model  聊天数据实体model
     */
    private void updateMedicalInvalidMsg(ChatRighMedicalRecordHolder holder, ChatModel model) {
        int dp23 = ScreenUtil.dip2px(context, 23F);
        ChatModelMedicalRecord chatModelMedicalRecord = model.getChatModelMedicalRecord();
        // The strip stays visible only when the record has a non-blank checking status that is not
        // the default state; otherwise it is hidden.
        if (!UtilString.isBlank(chatModelMedicalRecord.getCheckingStatus()) && !chatModelMedicalRecord.isMedicineStatusDefault()) {
            UtilViewShow.setGone(true, holder.check_layout);
        } else {
            UtilViewShow.setGone(false, holder.check_layout);
        }
    }

    /**
     * 重置底部提示并根据审核状态控制处方的审核信息显示
     *
     * @param holder   布局持有者holder
     * @param model    聊天数据实体model
     */
    private void updateMedicineInvalidMsg(ChatRightMedicineRecommandHolder holder, ChatModel model) {
        int dp23 = ScreenUtil.dip2px(context, 23F);
        // The bottom hint is reset to zero width, 23 dp high and empty text on every bind, so a
        // recycled row never keeps an earlier hint.
        holder.medicine_invalid_tv.getLayoutParams().width = 0;
        holder.medicine_invalid_tv.getLayoutParams().height = dp23;
        holder.medicine_invalid_tv.setText("");
        // Same rule as for medical records, but using the message's recommendation status: blank
        // or default hides the review strip.
        if (!UtilString.isBlank(model.getRecommandStatus()) && !model.isMedicineStatusDefault()) {
            UtilViewShow.setGone(true, holder.check_layout);
        } else {
            UtilViewShow.setGone(false, holder.check_layout);
        }
    }

    /**
     * 给前缀文字着色后拼接内容
     *
     */
    private SpannableStringBuilder setTextColorSpannable(String txt1, String txt2, String text2Color) {
        // Builds "label value" as one span text, e.g. "主诉: " followed by the complaint, with the
        // colour set right after the label is appended.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(txt1)
                .setForegroundColor(Color.parseColor(text2Color))
                .append(txt2);
        return spanUtils.create();
    }

    /**
     * Callbacks for row gestures; each receives the row's ChatModel, or for the assistant links
     * the tapped piece of text, and the adapter does nothing else on a gesture.
     */
    public interface OnItemActionListener {
        void onLeftLongClickPhotoAction(ChatModel model);

        void onLeftLongClickTextAction(View v, ChatModel model);

        void onLeftLongClickVoiceAction(TextView contentText, ImageView voiceImage, ChatModel model);

        void onLeftClickDrugItemAction(String skuId, ChatModel model);

        /**
         * The dot view is passed so the receiver can update it; after this call the adapter itself
         * hides the dot.
         */
        void onLeftClickVoiceAction(TextView contentText, ImageView voiceImage, ImageView voicePoint, ChatModel model);

        void onLeftClickPhotoAction(View v, ChatModel model);

        /**
         * The progress bar is the one stored as the layout's tag when the row was bound.
         */
        void onLeftClickMovieAction(ProgressBar progressBar, View v, ChatModel model);

        void onLeftClickHeadImgAction(View v, ChatModel model);

        void onRightClickResendMsgAction(View v, ChatModel model);

        void onRightClickHeadImgAction(View v, ChatModel model);

        /**
         * Receives the exact text piece split out by appendMedicineAssistantSpan, with no model
         * attached.
         */
        void onRightClickAssistantKeyAction(String tagString);

        void onRightClickPhotoAction(View v, ChatModel model);

        void onRightClickVoiceAction(TextView contentText, ImageView voiceImage, ChatModel model);

        void onRightClickRecommandAction(ChatModel model);

        void onHintLongClickAction(ChatModel model);

        void onRightLongClickPhotoAction(ChatModel model);

        void onRightLongClickTextAction(View v, ChatModel model);

        void onRightLongClickVoiceAction(TextView contentText, ImageView voiceImage, ChatModel model);

        void onClickMedicalAgainSendAction(ChatModel model);

        void onClickMedicalShowAction(ChatModel model);

        void onClickMedicalShowPreserctionAction(ChatModel model);

        void onLeftClickPaientPaid(ChatModel model);

        /**
         * Called from the "show" view on outgoing prescription cards; medical-record cards use
         * onClickMedicalShowPreserctionAction instead.
         */
        void onRightClickShowAction(ChatModel model);//查看处方
    }
}
