/*
 * Shows one reusable two-button prompt and passes its button presses to a listener set by the
 * caller. The first showDialog call builds the dialog, and later calls only swap its texts and
 * show it again if it is hidden. Back presses are ignored and outside touches do not cancel it, so
 * the user must pick a button.
 */
package com.bririzo.ehp.util.permission;

import android.content.Context;

import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

public class PermissionDialog {
	private Context mContext;
	private CommonDialog mTipsDialog = null;
	private DialogOnClickListener dialogOnClickListener;


	public PermissionDialog(Context context) {
		mContext = context;
	}

	public void showDialog(String content, final String leftBtnStr, final String rightBtnStr) {
		if (mTipsDialog == null) {
			mTipsDialog = new CommonDialog(mContext, content, leftBtnStr, rightBtnStr) {
				@Override
				public void confirmBtn() {
					if (mTipsDialog != null) {
						mTipsDialog.dismiss();
					}
					// Neither this handler nor cancelBtn checks the listener for null, so
					// setDialogOnClickListener must run before the user can press a button.
					dialogOnClickListener.onConfirm();
				}

				@Override
				public void cancelBtn() {
					super.cancelBtn();
					dialogOnClickListener.onCancel();
				}

                @Override
                public void onBackPressed() {
                    // 点击返回键，不进行响应

                }
            };
		} else {
			mTipsDialog.setContentStr(content);
			mTipsDialog.setLeftBtnStr(leftBtnStr);
			mTipsDialog.setRightBtnStr(rightBtnStr);
		}
		if (!mTipsDialog.isShowing()) {
			mTipsDialog.show();
			mTipsDialog.setCanceledOnTouchOutside(false);
		}
	}


	public boolean isShowing() {
		if (mTipsDialog != null && mTipsDialog.isShowing()) {
			return true;
		}
		return false;
	}

	public void setDialogOnClickListener(DialogOnClickListener listener) {
		this.dialogOnClickListener = listener;
	}

	public void dialogDestroy() {
		UtilViewShow.destoryDialogs(mTipsDialog);
	}

	public interface DialogOnClickListener {
		public void onCancel();

		public void onConfirm();
	}
}
