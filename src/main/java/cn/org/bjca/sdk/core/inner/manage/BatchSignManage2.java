/*
 * Runs a batch signing flow in three asynchronous steps: it posts the ids to get a business group
 * id, has SignetSignManage sign that group, then posts the job id to the result URL and reports
 * JSON to the listener. The caller's context, ids, listener and the computed list of unsigned ids
 * sit in static fields, so each step's callback can reach them. A new call to signBatch overwrites
 * those fields, so only one batch can be tracked at a time. A loading dialog is shown at the start
 * and closed when each network reply arrives.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量签名
 */
public class BatchSignManage2
{
	/**
	 * Held weakly so the static field does not keep an Activity alive; requestSignId and the
	 * signet step read it through get().
	 */
	private static WeakReference<Context> contextRef;
	private static List<String> uniqueIds;
	/**
	 * Ids sent for signing that do not appear in the signet result; stays null when every id came
	 * back signed.
	 */
	private static List<String> failUniqueIds;
	private static YWXListener resultListener;

	/**
	 * 先获取 signId，再通过 Signet 签名，最后提交签名结果
	 */
	public static void signBatch(Context context, String clientId, List<String> uniqueIds,
		YWXListener resultListener) {
		contextRef = new WeakReference<>(context);
		BatchSignManage2.uniqueIds = uniqueIds;
		BatchSignManage2.resultListener = resultListener;
		// Clears the previous batch's failures, so a full success reports null rather than stale
		// ids.
		failUniqueIds = null;

		DialogUtils.showLoading(context);
		requestSignId(clientId, uniqueIds, new ISignGetId() {
			@Override
			public void signIdGetSuccess(String signId, String submitSignResultType) {
				// The signet step receives only the business group id; the second value from the
				// server is not passed on.
				SignetSignManage.signBySignet(contextRef.get(), signId, new ISignetSign() {
					@Override
					public void signDataWithPinCallBack(SignDataPinResult signDataPinResult) {

						// Only the all-zero error code counts as success; any other code goes
						// straight to the listener with the signet error message.
						if(TextUtils.equals(signDataPinResult.getErrCode(), "0x00000000")) {
							int count = signDataPinResult.getSignDataInfos().size();
							signDataPinResult.getPin();
							// Failures are worked out only when fewer results than ids came back.
							// For example, ids [a, b, c] with results for a and c copy the ids and
							// remove each returned business id, which leaves [b]. List.remove
							// drops only the first match, so a duplicated id is removed once per
							// result.
							if(BatchSignManage2.uniqueIds.size() > count) {
								failUniqueIds = new ArrayList<>();
								failUniqueIds.addAll(BatchSignManage2.uniqueIds);
								for(int i = 0; i < count; i++) {
									failUniqueIds.remove(signDataPinResult.getSignDataInfos().get(i).getBusinessId());
								}
							}
							// Submitting is what closes the loading dialog and sends the final
							// success or failure JSON.
							finishSign(signDataPinResult);
						} else {
							ResultBean resultBean = new ResultBean(signDataPinResult.getErrCode(),
								signDataPinResult.getErrMsg());
							BatchSignManage2.resultListener.callback(resultBean.toJson());
						}
					}

					@Override
					public void signDataPinResult(SignDataPinResult signDataPinResult) {
						// Same handling as the PIN callback above: failures are derived the same
						// way, then the result is submitted.
						if(TextUtils.equals(signDataPinResult.getErrCode(), "0x00000000")) {
							int count = signDataPinResult.getSignDataInfos().size();
							if(BatchSignManage2.uniqueIds.size() > count) {
								failUniqueIds = new ArrayList<>();
								failUniqueIds.addAll(BatchSignManage2.uniqueIds);
								for(int i = 0; i < count; i++) {
									failUniqueIds.remove(signDataPinResult.getSignDataInfos().get(i).getBusinessId());
								}
							}
							finishSign(signDataPinResult);
						} else {
							ResultBean resultBean = new ResultBean(signDataPinResult.getErrCode(),
								signDataPinResult.getErrMsg());
							BatchSignManage2.resultListener.callback(resultBean.toJson());
						}
					}
				});
			}

			@Override
			public void signIdGetFailure(String errCode, String errMsg) {
				ResultBean resultBean = new ResultBean(errCode, errMsg);
				// Unlike the signet error branches, this path checks for a missing listener before
				// calling it.
				if(BatchSignManage2.resultListener != null) {
					BatchSignManage2.resultListener.callback(resultBean.toJson());
				}
			}
		});
	}

	/**
	 * 获取 signId
	 */
	private static void requestSignId(String clientId, List<String> uniqueIds,
		final ISignGetId signGetId) {
		// The request carries the client id, the full id list, the stored user id, an openId built
		// from that same user id, and the device id.
		HashMap<String, Object> signIdParams = new HashMap<>();
		signIdParams.put("clientId", clientId);
		signIdParams.put("signDataIdList", uniqueIds);
		signIdParams.put("userId", UserModel.getUserId());
		signIdParams.put("openId",TokenCodec.embedMarkers(UserModel.getUserId()));
		signIdParams.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));

		String signIdUrl = ApiUrls.getInstance().getSignIdUrl();
		Log.e("url","url = "+signIdUrl);
		NetManage.post(signIdUrl, signIdParams, new INet() {
			@Override
			public void callback(NetBean netBean) {
				// Closes the dialog before either outcome, so the signet step runs without the
				// loading overlay.
				DialogUtils.closeLoading();

				if (netBean.check()) {
					// On success, the server's business group id becomes the signId for the signet
					// step.
					signGetId.signIdGetSuccess(netBean.getData().getBusinessGroupId(),netBean.getData().getSubmitSignResultType());
				} else {
					signGetId.signIdGetFailure(netBean.getStatus(), netBean.getMessage());
				}
			}
		});
	}

	/**
	 * 提交签名结果并回调最终结果
	 */
	private static void finishSign(SignDataResult signDataResult) {
		postSignData(signDataResult, new INet() {
			@Override
			public void callback(NetBean netBean) {
				// Closes the loading dialog again once the submit reply arrives.
				DialogUtils.closeLoading();
				if (netBean.check()) {
					ResultBean resultBean = new ResultBean();
					resultBean.setStatus("0");
					resultBean.setMessage(ErrorHint.SUCCESS);
					// Success reports the ids that were sent, plus the ones left unsigned, plus
					// the stamp picture held by StampModel.
					resultBean.setFailUniqueIds(failUniqueIds);
					resultBean.setStampPic(StampModel.getInstance().getStampPic());
					resultBean.setUniqueIds(uniqueIds);
					resultListener.callback(resultBean.toJson());
				} else {
					ResultBean resultBean = new ResultBean(netBean.getStatus(), netBean.getMessage());
					resultListener.callback(resultBean.toJson());
				}
			}
		});
	}

	/**
	 * Submits only the signet job id as businessGroupId, together with the user id, as a form
	 * post; the signed data itself is not part of these parameters.
	 */
	private static void postSignData(SignDataResult signDataResult, INet listener) {
		String baseUrl = ApiUrls.getInstance().getSignResultUrl();
		Map<String, Object> params = new HashMap<>();
		params.put("businessGroupId", signDataResult.getSignDataJobId());
		params.put("userId", UserModel.getUserId());
		NetManage.postForm(baseUrl, params, listener);
	}
}
