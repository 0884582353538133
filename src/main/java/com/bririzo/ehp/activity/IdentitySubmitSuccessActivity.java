/*
 * Post-submission screen of doctor certification, which then checks whether the doctor may go on
 * to multi-site practice filing. initWidgets sets the title and immediately calls
 * requestDoctorData. Its response stores the title record flag and the filing status in UtilSP
 * and, depending on them, shows either a notice about the required title or the filing suggestion
 * dialog. Leaving through the back key, the title back area or the dialog's later button ends the
 * same way. The screen finishes, and MainActivity is started only when XCApplication reports no
 * MainActivity instance.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.UserCenterBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class IdentitySubmitSuccessActivity extends DBActivity {

	public static String ISSHOWDIALOG = "ISSHOWDIALOG";

	private TitleCommonLayout titlebar; // 标题栏

	CommonDialog mCommonDialog;

	/**
	 * Starts this screen with the given flag stored under the ISSHOWDIALOG key.
	 */
	public static void actionStart(Context context, boolean isShowDialog) {
		Intent intent = new Intent(context, IdentitySubmitSuccessActivity.class);
		intent.putExtra(ISSHOWDIALOG, isShowDialog);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_identity_authentication_sucess);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidgets() {

		titlebar = getViewById(R.id.titlebar);
		titlebar.setTitleCenter(true, "医生认证");

		// The back arrow reuses onBackPressed, so both exits follow the same return-to-home rule.
		titlebar.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		requestDoctorData();

	}

	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// 返回时判断 首页是否在mainActivity任务栈中
		if (XCApplication.getActivity(MainActivity.class).size() > 0) {
			// When a MainActivity is reported, finishing alone is enough. Otherwise it is started
			// as if arriving from login, with its certification dialog switched off so the user is
			// not prompted again.
			myFinish();
		} else {
			myFinish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fromPage", "fromLogin");
			intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, false);
			startActivity(intent);
		}
	}

	/**
	 * 认证成功，网上行医建议弹框
	 */
	public void showDialog() {

		new CommonDialog(IdentitySubmitSuccessActivity.this, "提交成功，网上行医建议您进行医师多点执业备案。", "以后再说", "继续备案") {

			@Override
			public void confirmBtn() {
				// 备案状态为0或3时跳转备案H5页
				if ("0".equals(UtilSP.getDoctorStatus()) || "3".equals(UtilSP.getDoctorStatus())) {

					// Status "0" or "3" opens the filing H5 page, and any other status goes to
					// toJumpBackupsOrProtocolActivity. When the dialog comes from
					// requestDoctorData the stored status is "0", so this branch is taken unless
					// the status changes before the tap.
					NativeHtml5Util.toJumpNativeH5(IdentitySubmitSuccessActivity.this, "internetHospitalRecord.html");
				} else {
					ToJumpHelp.toJumpBackupsOrProtocolActivity(IdentitySubmitSuccessActivity.this);
				}
			}

			@Override
			public void cancelBtn() { // 以后再说 跳转首页
				super.cancelBtn();
				// Same exit rule as onBackPressed: restart MainActivity only when none is
				// reported.
				if (XCApplication.getActivity(MainActivity.class).size() > 0) {
					myFinish();
				} else {
					myFinish();
					Intent intent = new Intent(IdentitySubmitSuccessActivity.this, MainActivity.class);
					intent.putExtra("fromPage", "fromLogin");
					// 首页不弹认证窗口
					intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, false);
					startActivity(intent);
				}
			}
		}.show();
	}

	/**
	 * 用户中心基础数据接口 获取职称备案标记和备案状态
	 */
	public void requestDoctorData() {
		XCHttpAsyn.getAsyn(true, this, AppConfig.getHostUrl(AppConfig.user_center), new RequestParams(),
				new XCHttpResponseHandler<UserCenterBean>(null, UserCenterBean.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						if (result_boolean) {

							UserCenterBean userCenterBean = mResultModel;
							List<UserCenterBean.DataEntity> data = userCenterBean.getData();
							// Only the first data entry is read; a null or empty list leaves
							// UtilSP untouched and shows no dialog.
							if (data != null && data.size() > 0) {

								UserCenterBean.DataEntity entity = data.get(0);
								UtilSP.setTitleRecord(entity.getTitleRecord());
								// A title record of 0 shows the title notice and skips saving the
								// filing status, so the previously stored status remains. Any
								// other value saves the status and offers filing only when it is
								// "0".
								if (entity.getTitleRecord() == 0) {  //职称不符合多点执业要求
									showCommonDialog("根据国家互联网医院法规，申请互联网多点执业资格需要符合国家规定（中级及以上职称)");
								} else {
									UtilSP.setDoctorStatus(entity.getRecordStatus());
									if ("0".equals(UtilSP.getDoctorStatus())) {
										showDialog();
									}
								}
							}

						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// checkCode receives the response code and message only when result_bean
						// was set.
						if (result_bean != null) {
							GeneralReqExceptionProcess.checkCode(IdentitySubmitSuccessActivity.this, getCode(), getMsg());
						}
					}
				});
	}

	public void showCommonDialog(String string) {
		// One dialog is created lazily and reused. Its constructor text is only the first message,
		// so setContentStr refreshes the text on every call: a second call with a new string shows
		// that string in the same dialog.
		if (mCommonDialog == null) {
			mCommonDialog = new CommonDialog(IdentitySubmitSuccessActivity.this, string, "", "知道了") {

				@Override
				public void confirmBtn() {
					// Refers to the field, which is assigned before the dialog can be shown or
					// tapped.
					mCommonDialog.dismiss();
				}
			};
		}
		mCommonDialog.setContentStr(string);
		mCommonDialog.show();
	}

	@Override
	public void listeners() {

	}

	@Override
	public void onNetRefresh() {

	}

}
