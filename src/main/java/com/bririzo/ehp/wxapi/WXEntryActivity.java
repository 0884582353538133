/*
 * Handles WeChat callbacks for this app. onCreate builds an API handle and passes it the launching
 * Intent, which calls back onReq or onResp. onResp shows a success or failure toast based on the
 * response code, then closes the activity.
 */
package com.bririzo.ehp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.util.ShareToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		//把微信传来的Intent交给本类处理，回调时会调用onResp或onReq
		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			// A failure here is only logged, so the activity stays open with no callback.
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	/**
	 * 处理微信分享的回调，errCode为0表示分享成功，其余均按失败提示
	 */
	@Override
	public void onResp(BaseResp resp) {

		if (resp.errCode != 0) {
			ShareToast.showToast(this,"分享失败" ,R.mipmap.share_fail);
		} else {
			ShareToast.showToast(this,"分享成功" ,R.mipmap.share_success);
		}
		// Runs in both branches, so the activity always closes after the toast.
		finish();

	}
}
