/*
 * Base for one- or two-button dialogs built on one custom layout with the app's dialog theme. Each
 * constructor stores the texts and calls init, which fills the views in initDialog, wires the
 * buttons in setListener and only then sets the content view. Subclasses supply confirmBtn and may
 * override the other steps. The left button dismisses by default and is hidden when its text is
 * empty, and the title stays hidden until setTitle is called. Later setters change texts on the
 * already-inflated views.
 */
package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririzo.ehp.R;

public abstract class CommonDialog extends Dialog {

    public static final int    DIALOG_SIGNLE_STYLE      = 1;    //Dialog类型一
    public static final int    DIALOG_DOUBLE_STYLE      = 2;    //Dialog类型二
    public static final String HINT_TRY                 = "您尚未通过身份认证审核，仅有有限的推荐用药次数，建议前往进行身份认证!";
    public static final String HINT_UNCHECK             = "请您完成医生认证后再使用此功能！";
    public static final String HINT_CHECKING            = "您的身份认证正在审核中，请您耐心等待！";
    public static final String HINT_DOCTOR_STATUS_UNCHECK     = "请您完成医生多点执业备案后再使用此功能！";
    public static final String HINT_DOCTOR_STATUS_CHECKING    = "您的医生多点执业备案正在审核中，请您耐心等待！";
    public static final String HINT_TRY_VIDEO_STR       = "只有您在通过身份认证审核之后才可以开通视频咨询哦！";
    public static final String HINT_CHECKING_VIDEO_STR  = "您的身份认证正在审核中，通过后才能开通视频咨询哦！";
    public static final String HINT_UNCHECK_HEALTH      = "您尚未通过身份认证，请认证后再使用此功能！";
    /**
     * Each constructor sets only one of contentStr or contentSpannableStr; initDialog prefers the
     * plain string.
     */
    protected           String leftStr;
    protected           String rightStr;
    protected           String contentStr;
    protected           SpannableString contentSpannableStr;
    protected           LayoutInflater  dialogInflater;
    protected           ViewGroup       dialogLayout;
    public TextView tv_leftBtn; //向左的按钮（如果有两个按钮的时候）
    public TextView tv_rightBtn; //确定按钮
    public TextView tv_title; //标题
    public TextView tv_content;


    /**
     * init runs inside the constructor, so subclass overrides of initDialog or setListener execute
     * before the subclass's own fields are initialized.
     */
    public CommonDialog(Context context, String contentStr, String leftStr, String rightStr) {
        super(context, R.style.xc_s_dialog);
        dialogInflater = LayoutInflater.from(context);

        this.leftStr = leftStr;
        this.rightStr = rightStr;
        this.contentStr = contentStr;

        init();
    }


    public CommonDialog(Context context, SpannableString contentStr, String leftStr, String rightStr) {
        super(context, R.style.xc_s_dialog);
        dialogInflater = LayoutInflater.from(context);

        this.leftStr = leftStr;
        this.rightStr = rightStr;

        this.contentSpannableStr = contentStr;
        init();
    }

    /**
     * The order matters: setListener needs the buttons found by initDialog, and setContentView
     * needs dialogLayout to exist.
     */
    public void init() {
        initDialog();
        setListener();
        setContentView(dialogLayout);
    }

    /**
     * 取消按钮的回调
     */
    public void cancelBtn() {
        // Default left-button action; override to do more than close.
        dismiss();
    }

    /**
     * 确定按钮的回调
     */
    public abstract void confirmBtn();

    /**
     * 初始化Dialog的控件
     */
    public void initDialog() {
        // Inflated with no parent, so layout attributes on the root of the dialog layout are not
        // applied.
        dialogLayout = (ViewGroup) dialogInflater.inflate(R.layout.dialog_custom, null);
        tv_rightBtn = (TextView) dialogLayout.findViewById(R.id.sx_id_confirm_button);
        tv_content = (TextView) dialogLayout.findViewById(R.id.sx_id_custom_text);
        tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);

        // A transparent highlight hides the background that a tapped link span would otherwise
        // show.
        tv_content.setHighlightColor(tv_title.getContext().getResources().getColor(android.R.color.transparent));
        tv_title.setVisibility(View.GONE);
        tv_leftBtn = (TextView) dialogLayout.findViewById(R.id.sx_id_cancel_button);

        // An empty or null left text gives a single-button dialog.
        if (TextUtils.isEmpty(leftStr)) {
            tv_leftBtn.setVisibility(View.GONE);
        } else {
            tv_leftBtn.setText(leftStr);
        }

        tv_rightBtn.setText(rightStr);
        // When both contents are empty, the content view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(contentStr)) {
            tv_content.setText(contentStr);
        } else if (!TextUtils.isEmpty(contentSpannableStr)) {
            tv_content.setText(contentSpannableStr);
        }

        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set just above; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and link spans become clickable.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setLongClickable(false);

        // Returning true consumes long presses, so no selection or copy menu opens on the content.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * 按钮点击事件监听器
     */
    protected void setListener() {

        // The left listener is attached even when the button is hidden, so showing it later
        // through setLeftBtnStr needs no rewiring.
        if (tv_leftBtn != null) {
            tv_leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBtn();
                }
            });
        }
        tv_rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBtn();
            }
        });

    }

    /***
     * dialog内容文本框
     */
    public TextView getContentTV() {
        return tv_content;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
        if (!TextUtils.isEmpty(this.contentStr)) {
            tv_content.setText(this.contentStr);
        }
    }

    public void setContentStr(SpannableString contentStr) {
        // The plain copy is stored too, so contentStr matches the spannable text set here.
        this.contentStr = contentStr.toString();
        if (!TextUtils.isEmpty(contentStr)) {
            tv_content.setText(contentStr);
        }
    }

    public void setTitle(String title) {
        // The title becomes visible even for an empty title, which then keeps its previous text.
        tv_title.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

    }

    public void setLeftBtnStr(String leftStr) {
        this.leftStr = leftStr;
        // Empty text hides the left button, giving a single-button dialog; non-empty text shows it
        // again.
        if (!TextUtils.isEmpty(leftStr)) {
            tv_leftBtn.setVisibility(View.VISIBLE);
            tv_leftBtn.setText(leftStr);
        } else {
            tv_leftBtn.setVisibility(View.GONE);
        }

    }

    public void setRightBtnStr(String rightStr) {
        this.rightStr = rightStr;
        // Empty text leaves the button's current label in place, though the field is still
        // updated.
        if (!TextUtils.isEmpty(rightStr)) {
            tv_rightBtn.setText(rightStr);
        }

    }


}
