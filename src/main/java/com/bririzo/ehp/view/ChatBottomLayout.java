/*
 * Builds the chat input bar. The two-argument constructor inflates the bar layout into this frame,
 * and initWidgets then finds each child view and calls init, which binds the emoji keyboard to the
 * text field and wires the emoji icon. The text field, the voice panel and the emoji keyboard
 * share the space above the bar. onSmallRecordButtonClick and onSmallEmojiButtonClick switch
 * between them, using each view's current isShown state as the toggle and keeping the recorder
 * icon's selected state in step. The other child views are handed out through getters so a host
 * screen can attach its own listeners.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.view.EmojiKeyboard;
import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

public class ChatBottomLayout extends FrameLayout{
	/**
	 * Shared by every instance; bottomRecoder posts its delayed panel switch through it.
	 */
	public static Handler handler = new Handler();
	/**选择表情按钮*/
	private ImageView emoji_icon;
	/**输入内容控件*/
	private EditText xc_id_chat_bottom_edittext_input;
	/**发送按钮*/
	private Button xc_id_chat_right_send_button;
	/**语音小按钮*/
	private ImageView xc_d_chat_bottom_recoder_imageview;
	/**图片小按钮*/
	private TextView xc_d_chat_bottom_album_imageview;
	/**拍照小按钮*/
	private TextView xc_d_chat_bottom_camera_imageview;
	/**推荐药按钮*/
	private TextView xc_d_chat_bottom_recommand_imageview;
	/**医生回复信息按钮*/
	private TextView xc_id_chat_bottom_reply_imageview;
	/**选择病患*/
	private TextView xc_id_chat_bottom_patient_info_image;
	/****
	 * 放录音按钮的布局
	 */
	private RelativeLayout xc_id_chat_bottom_recoder_layout;
    /*****
	 * 输入框
	 */
	public RelativeLayout rl_text_input;
    /**
	 * 录音小按钮
	 */
	private RecordVoiceButtonPlus xc_id_chat_bottom_recoder_button;

    /**
	 * 录音小按钮上面的提示
	 */

	private TextView xc_id_chat_bottom_recoder_button_texthint;
	private EmojiKeyboard emojiKeyboard;

	public ChatBottomLayout(Context context) {
		super(context);
	}
	public ChatBottomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Only this constructor inflates the layout and resolves the child views, so the getters
	 * return views only for a bar built through it, which is the constructor LayoutInflater uses
	 * for XML.
	 */
	public ChatBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_bar_bottom_chat_new, this, true);
		initWidgets();
	}
	/**
	 * Must run after inflation: each findViewById searches the inflated children, and init at the
	 * end needs the edit text and emoji keyboard already found.
	 */
	public void initWidgets() {
		xc_id_chat_bottom_edittext_input = (EditText) findViewById(R.id.xc_id_chat_bottom_edittext_input);
		xc_id_chat_right_send_button = (Button) findViewById(R.id.xc_id_chat_right_send_button);
		xc_d_chat_bottom_recoder_imageview = (ImageView) findViewById(R.id.xc_d_chat_bottom_recoder_imageview);
		xc_d_chat_bottom_album_imageview = (TextView) findViewById(R.id.xc_d_chat_bottom_album_imageview);
		xc_d_chat_bottom_camera_imageview = (TextView) findViewById(R.id.xc_d_chat_bottom_camera_imageview);
		xc_d_chat_bottom_recommand_imageview = (TextView) findViewById(R.id.xc_d_chat_bottom_recommand_imageview);
		xc_id_chat_bottom_recoder_layout = (RelativeLayout) findViewById(R.id.xc_id_chat_bottom_recoder_layout);
		rl_text_input = (RelativeLayout) findViewById(R.id.rl_text_input);
		xc_id_chat_bottom_recoder_button = (RecordVoiceButtonPlus) findViewById(R.id.xc_id_chat_bottom_recoder_button);
		xc_id_chat_bottom_recoder_button_texthint = (TextView) findViewById(R.id.xc_id_chat_bottom_recoder_button_texthint);
		xc_id_chat_bottom_reply_imageview = (TextView) findViewById(R.id.xc_id_chat_bottom_reply_imageview);
		xc_id_chat_bottom_patient_info_image = (TextView) findViewById(R.id.xc_id_chat_bottom_patient_info_image);
		emoji_icon = (ImageView) findViewById(R.id.emoji_icon);
		emojiKeyboard = (EmojiKeyboard) findViewById(R.id.chat_emoji);
		init();
	}

	public EditText getXc_id_chat_bottom_edittext_input() {
		return xc_id_chat_bottom_edittext_input;
	}
	public Button getXc_id_chat_right_send_button() {
		return xc_id_chat_right_send_button;
	}

	public ImageView getXc_d_chat_bottom_recoder_imageview() {
		return xc_d_chat_bottom_recoder_imageview;
	}
	public TextView getXc_d_chat_bottom_album_imageview() {
		return xc_d_chat_bottom_album_imageview;
	}
	public TextView getXc_d_chat_bottom_camera_imageview() {
		return xc_d_chat_bottom_camera_imageview;
	}
	public TextView getXc_d_chat_bottom_recommand_imageview() {
		return xc_d_chat_bottom_recommand_imageview;
	}
	public TextView getXc_id_chat_bottom_reply_imageview() {
		return xc_id_chat_bottom_reply_imageview;
	}

	public RelativeLayout getXc_id_chat_bottom_recoder_layout() {
		return xc_id_chat_bottom_recoder_layout;
	}
	public RecordVoiceButtonPlus getXc_id_chat_bottom_recoder_button() {
		return xc_id_chat_bottom_recoder_button;
	}
	public TextView getXc_id_chat_bottom_recoder_button_texthint() {
		return xc_id_chat_bottom_recoder_button_texthint;
	}

	public TextView getXc_id_chat_bottom_patient_info_image() {
		return xc_id_chat_bottom_patient_info_image;
	}

	public EmojiKeyboard getEmojiKeyboard() {
		return emojiKeyboard;
	}

	public ImageView getEmoji_icon() {
		return emoji_icon;
	}

	/**
	 * 点击底部栏里面的录音按钮之后: 隐藏表情布局, 切换录音布局与输入框的显示
	 */
	public void onSmallRecordButtonClick() {
		// Judging by the toggle below, the boolean chooses shown (true) or gone (false); the emoji
		// keyboard is closed first so only one panel sits above the bar.
		UtilViewShow.setGone(false, getEmojiKeyboard());
		// isShown reads the state before the switch: a visible voice panel is hidden and the text
		// field restored, otherwise the voice panel replaces the text field.
		if (getXc_id_chat_bottom_recoder_layout().isShown()) {
			UtilViewShow.setGone(false, getXc_id_chat_bottom_recoder_layout());
			UtilViewShow.setGone(true, rl_text_input);
		} else {
			UtilViewShow.setGone(true, getXc_id_chat_bottom_recoder_layout());
			UtilViewShow.setGone(false, rl_text_input);

		}
		// Checked again after the switch so the recorder icon is selected exactly when the voice
		// panel is now visible; a first tap from the text-field state leaves the panel shown and
		// the icon selected.
		if (getXc_id_chat_bottom_recoder_layout().isShown()) {
			getXc_d_chat_bottom_recoder_imageview().setSelected(true);
		}
		else {
			getXc_d_chat_bottom_recoder_imageview().setSelected(false);
		}
	}

	/**
	 * 点击右边的表情按钮之后: 1) 弹出或者隐藏表情布局 2) 隐藏录音布局
	 */
	private void onSmallEmojiButtonClick() {

		// The voice panel is hidden here while the text field's visibility is left as it was, and
		// the emoji keyboard flips between shown and gone.
		UtilViewShow.setGone(false, getXc_id_chat_bottom_recoder_layout());
		if (getEmojiKeyboard().isShown()) {
			UtilViewShow.setGone(false, getEmojiKeyboard());
		} else {
			UtilViewShow.setGone(true, getEmojiKeyboard());
		}
		getXc_d_chat_bottom_recoder_imageview().setSelected(false);
	}

	private void init() {
		// Binding lets the emoji keyboard write into this input field.
		emojiKeyboard.bindEditText(getXc_id_chat_bottom_edittext_input());
		getXc_id_chat_bottom_edittext_input().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable = s.toString();
				UtilString.isBlank(editable);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		getEmoji_icon().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The soft keyboard is asked to close before the emoji panel toggles.
				UtilInputMethod.hiddenInputMethod(getContext());
				onSmallEmojiButtonClick();
			}
		});

	}

	public void bottomRecoder(){
		// The icon is selected at once, but the delayed toggle sets it again from the panel's real
		// visibility, so if the voice panel was already open this ends with the panel hidden and
		// the icon cleared.
		getXc_d_chat_bottom_recoder_imageview().setSelected(true);
		UtilInputMethod.hiddenInputMethod(getContext());
		// The toggle runs 200 ms later on the shared handler, after the request to hide the input
		// method, rather than in the same call.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onSmallRecordButtonClick();
			}
		}, 200);
	}

	/**
	 * Returns the same input row as the public field, typed only as View.
	 */
	public View getRl_text_input() {
		return rl_text_input;
	}
}
