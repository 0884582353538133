/*
 * Builds toasts from custom layouts: a centred pin or unpin confirmation, a centred message with
 * free text, and a full-width banner near the top that shows the voice playback mode. Only the
 * playback banner is kept in the static field, so cancelChatToast can dismiss it. Each
 * showChatToast call replaces that field, so a cancel reaches only the most recent banner.
 */
package com.bririzo.ehp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.util.UtilImage;

public class ToastUtil {
    /**
     * Stays null until the first showChatToast call, and is then overwritten on every later call.
     */
    static Toast chatToast = null;

    public static void showTopToast(Context context, boolean isAddTop, int duration) {
        Toast toast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_top, null);
        ImageView toastIv = (ImageView) toastView.findViewById(R.id.sk_id_toast_top_iv);
        TextView toastTv = (TextView) toastView.findViewById(R.id.sk_id_toast_top_tv);

        // true shows the pinned icon and text, and false shows the cancelled ones.
        if (isAddTop) {
            toastIv.setImageResource(R.mipmap.toast_top);
            toastTv.setText("已置顶");
        } else {
            toastIv.setImageResource(R.mipmap.toast_cancel);
            toastTv.setText("已取消");
        }

        toast.setView(toastView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showChatToast(Context context, boolean isSpeaker, int duration) {
        chatToast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_play_voice, null);
        LinearLayout toastLl = (LinearLayout) toastView.findViewById(R.id.sk_id_toast_top_ll);
        ImageView toastIv = (ImageView) toastView.findViewById(R.id.sk_id_toast_top_iv);
        TextView toastTv = (TextView) toastView.findViewById(R.id.sk_id_toast_top_tv);

        // The first value is always overwritten by one of the two branches below.
        String modeText = "当前为扬声器播放模式";

        if (isSpeaker) {
            modeText = "当前为扬声器播放模式";
        } else {
            modeText = "当前为听筒播放模式";
        }

        toastTv.setText(modeText);
        ViewGroup.LayoutParams toastLp = toastLl.getLayoutParams();
        // Setting the root width to the screen width makes the banner span the display.
        toastLp.width = ScreenUtil.getScreenWidthPx(context);
        chatToast.setView(toastView);
        chatToast.setDuration(duration);
        // The 50 dp offset is converted to pixels for the current screen density before it is
        // applied.
        chatToast.setGravity(Gravity.TOP, 0, UtilImage.dip2px(context, 50));
        chatToast.show();
    }

    public static void cancelChatToast() {
        // Guards the case where no banner has been shown yet.
        if (chatToast != null) {
            chatToast.cancel();
        }
    }

    /**
     * 增加自定义显示文案
     *
     * @param context
     * @param content
     * @param duration
     */
    public static void showCenterToast(Context context, String content, int duration) {
        Toast toast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast_center, null);
        TextView tvContent = toastView.findViewById(R.id.tv_content);
        // Any string the caller gives is shown as it is, with no default text.
        tvContent.setText(content);
        toast.setView(toastView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
