package cn.org.bjca.signet.component.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.LayoutUtil;

/**
 * 指纹验证对话框（布局由 LayoutUtil.getFingerDlgLayout 生成）；取消时通知 MSG_TIP_CLOSED
 */
public class FingerCheckDialog extends Dialog {
    public static boolean isBackPress = true;

    private FingerCheckDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 标题在布局里（验证指纹）
    }

    public static class Builder {
        private final Context context;
        private final Handler handler;
        private final LinearLayout layout;

        public Builder(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
            this.layout = LayoutUtil.getFingerDlgLayout(context);
        }

        public void setTitle(String title) {
            ((TextView) layout.findViewById(1610612737)).setText(title);
        }

        public void setTip(String tip) {
            ((TextView) layout.findViewById(1610612740)).setText(tip);
        }

        public void setFingerDrawable(Drawable drawable) {
            ((ImageView) layout.findViewById(1610612738)).setImageDrawable(drawable);
        }

        public FingerCheckDialog create() {
            final FingerCheckDialog dialog = new FingerCheckDialog(context);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            isBackPress = true;
            layout.findViewById(1610612741).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isBackPress) {
                        AndroidUtil.sendMessage(CoreConstsInterface.MsgWhatConsts.MSG_TIP_CLOSED, null, handler);
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
