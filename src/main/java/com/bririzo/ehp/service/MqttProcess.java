/*
 * Drives an activity's chat and push setup. It registers receivers for connectivity changes and
 * chat-service events, fetches the chat connection settings over HTTP, reports a push token, and
 * starts MqttService once both requests have succeeded. A connectivity broadcast with a usable
 * network re-issues whichever request has not yet succeeded, and each request's onFinish either
 * retries after 5 seconds while hasNet is true or starts the service when both success flags are
 * set. The flags, hasNet and chatAddrModel are shared by all these callbacks, and the register,
 * connect and unregister methods belong in onCreate, onStart and onDestroy.
 */
package com.bririzo.ehp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.model.MqttChatAddressModel;
import com.bririzo.ehp.parse.Parse2MqttChatAddressModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.PhoneInfoUtil;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilBroadcast;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilSystem;

import org.apache.http.Header;

public class MqttProcess {
    private XCBaseActivity mActivity;
    /**
     * Static, so every instance shares it; it is bound to the main looper, so the 5-second retry
     * runnables run on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful chat-address response; the connectivity receiver checks it to skip
     * a repeat request, and both onFinish handlers need it before calling startService.
     */
    private boolean isObtainMqttChatAddressSuccess;

    /**
     * Set only by a successful push-token response; it pairs with isObtainMqttChatAddressSuccess,
     * and the service starts only when both are true.
     */
    private boolean isPushTokenSuccess;
    /**
     * Stays null until the first successful chat-address response; the logged-out path and the
     * single-login broadcast clear it but keep the object.
     */
    private MqttChatAddressModel chatAddrModel;
    /**
     * Holds the result of the most recent connectivity broadcast and starts false, so failed
     * requests are not retried until a connected broadcast has arrived.
     */
    public boolean hasNet;

    private MqttProcess(XCBaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns a new object on every call, so flags and receivers are per instance; register and
     * unregister must run on the same instance, because the receiver objects are instance fields.
     */
    public static MqttProcess getInstance(XCBaseActivity activity) {
        return new MqttProcess(activity);
    }

    public XCBaseActivity getActivity() {
        return mActivity;
    }

    public void sendBroadcast(Intent intent) {
        mActivity.sendBroadcast(intent);
    }

    public void printi(String one) {
        mActivity.printi(one);
    }

    public void dShortToast(String text) {
        mActivity.dShortToast(text);
    }

    /**
     * 消息中心详细的注册广播 一定放在onCreate中
     */
    public void registerWhenMainActivityOnCreate() {
        // Each receiver is registered with priority value 1000. The connectivity receiver is what
        // triggers the address and push-token requests when it sees a network.
        UtilBroadcast.myRegisterReceiver(mActivity, 1000, ConnectivityManager.CONNECTIVITY_ACTION,
                mConnectivityChanged);
        UtilBroadcast.myRegisterReceiver(mActivity, 1000, MqttService.MQTT_CHAT_SUCCESS_ACTION,
                mMqttChatSuccess);
        UtilBroadcast.myRegisterReceiver(mActivity, 1000, "com.netrain.yyrk.hosptialsingle.action",
                mSingleLoginReceiver);
        UtilBroadcast.myRegisterReceiver(mActivity, 1000, MqttService.MQTT_CHAT_LOSS_ACTION,
                mMqttChatLoss);
    }

    /**
     * 消息中心详细的反注册广播 应放在onDestroy中
     */
    public void unregisterWhenMainActivityOnDestroy() {
        // Unregisters the same four receiver objects that registerWhenMainActivityOnCreate
        // registered.
        UtilBroadcast.myUnregisterReceiver(mActivity, mConnectivityChanged);
        UtilBroadcast.myUnregisterReceiver(mActivity, mMqttChatSuccess);
        UtilBroadcast.myUnregisterReceiver(mActivity, mSingleLoginReceiver);
        UtilBroadcast.myUnregisterReceiver(mActivity, mMqttChatLoss);
    }

    /**
     * 分情况 如果登录，启动service 。不登录，清除地址
     */
    public void connectWhenMainActivityOnStart() {
        // When logged out, the service is not started here at all; only any cached address data is
        // cleared.
        if (!UtilSP.isLogin()) {
            // 如果没有登录,清除地址信息
            if (chatAddrModel != null) {
                chatAddrModel.clear();
            }
        } else {
            // 如果登录,就建立service链接
            startService();
        }
    }


    public void startService() {
        // When logged in, chatAddrModel may still be null if the address request has not succeeded
        // yet. When logged out, the service is started with null instead of the address.
        if (UtilSP.isLogin()) {
            // 如果已经登录,就建立service链接
            MqttService.actionStart(getActivity(), chatAddrModel);
        } else {
            // 如果没有登录,不传地址信息
            MqttService.actionStart(getActivity(), null);
        }
    }


    /**
     * 获取chat的连接地址，需要userId和token；两个请求都成功后启动service
     */
    public void requestMqttChatAddress() {
        // A blank user id or token ends the request silently; no retry is scheduled, so the next
        // connected broadcast is the next chance.
        if (UtilString.isBlank(UtilSP.getUserId())) {
            return;
        }
        if (UtilString.isBlank(UtilSP.getUserToken())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", UtilSP.getUserId());
        // Sends a GET with the user id to the chat address endpoint; the response handler fills
        // chatAddrModel and sets the success flag.
        XCHttpAsyn.getAsyn(false, getActivity(), AppConfig.getChatUrl(AppConfig.mqttChatAddress),
                params, new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          org.apache.http.Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // result_boolean is read after super.onSuccess and decides whether the
                        // response counts as success; only then is result_bean parsed into the
                        // model.
                        if (result_boolean) {
                            printi("requestMqttChatAddress()---onSuccess");
                            chatAddrModel = Parse2MqttChatAddressModel
                                    .parse(result_bean);
                            //标示已经获取成功
                            isObtainMqttChatAddressSuccess = true;
                            // Runs after the flag is set, so the model is non-null when
                            // saveAndPrint dereferences it.
                            saveAndPrint(chatAddrModel);
                        }
                    }

                    @Override
                    public void fail() {
                        printi("requestMqttChatAddress()---fail");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // On failure with a network, the same request is re-posted every 5000 ms
                        // until it succeeds. Without a network nothing is scheduled, and the
                        // connectivity receiver re-issues it once the network returns.
                        if (!result_boolean) {
                            if (hasNet) {
                                printi("requestMqttChatAddress()---有网络--onFinish中重连");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMqttChatAddress();
                                    }
                                }, 5000);
                            }
                        } else {
                            //两个同时获取成功才可以去启动service
                            if (isObtainMqttChatAddressSuccess && isPushTokenSuccess) {
                                startService();
                            }
                        }
                    }
                });
    }

    /**
     * 保存和打印数据
     * @param chatAddrModel chat连接地址数据
     */
    public void saveAndPrint(MqttChatAddressModel chatAddrModel) {
        // Only the session timeout is persisted; every other field is only logged, and the service
        // receives the model itself through startService.
        GlobalConfigSP.setSessionTimeOut(chatAddrModel.getSessionTimeout());
        printi("----------------以下是chat获取的动态数据，发给service-----------------------------");
        printi("cleanSession----" + chatAddrModel.getCleanSession());
        printi("connectionTimeout ----" + chatAddrModel.getConnectionTimeout());
        printi("host----" + chatAddrModel.getHost());
        printi("keepAliveInterval----" + chatAddrModel.getKeepAliveInterval());
        printi("port----" + chatAddrModel.getPort());
        printi("statusTopicName----" + chatAddrModel.getStatusTopicName());
        printi("willTopicName----" + chatAddrModel.getWillTopicName());
        printi("qos ----" + chatAddrModel.getQos());
        printi("retained ----" + chatAddrModel.getRetained());
        printi("msgPrivateTopicName----" + chatAddrModel.getMsgPrivateTopicName());
        printi("msgPublicTopicName----" + chatAddrModel.getMsgPublicTopicName());
        printi("pushPublicTopicName----" + chatAddrModel.getPushPublicTopicName());
        printi("pushPrivateTopicName----" + chatAddrModel.getPushPrivateTopicName());
        printi("sessionTimeout----" + chatAddrModel.getSessionTimeout());
        printi("tracehost----" + chatAddrModel.getTracehost());
        printi("plusAddress----" + chatAddrModel.getAddress());
        printi("finalPushPrivateTopicName----" + chatAddrModel.getFinalPushPrivateTopicName());
        printi("finalMsgPrivateTopicName----" + chatAddrModel.getFinalMsgPrivateTopicName());
        printi("uniqueId----" + chatAddrModel.getUniqueId());
        printi("----------------以上是chat获取的动态数据，发给service------------------------------");
    }

    // ---------------------------PUSH 推送相关-------------------------------

    /**
     * 重新给服务器发送一个推送id,这里叫deviceToken
     */
    private void requestNotifyPushToken() {
        if (UtilString.isBlank(UtilSP.getUserId())) {
            return;
        }
        // deviceToken 如果没有 就去取deviceId
        String deviceToken = UtilSP.getDeviceToken();
        // Falls back to the device id when the stored token is blank or the literal "0".
        if (UtilString.isBlank(deviceToken) || "0".equals(deviceToken)) {
            deviceToken = UtilSystem.getDeviceId(mActivity);
        }
        RequestParams params = new RequestParams();
        // The body carries user, device and app details, with a fixed user type, platform, status
        // and sound type.
        params.put("userId", UtilSP.getUserId());
        params.put("deviceToken", deviceToken);
        params.put("userType", "d");// d 表示 医生端
        params.put("appPlat", "android");
        params.put("appVers", UtilSystem.getVersionName(mActivity));
        params.put("model", PhoneInfoUtil.getModel());
        params.put("operVers", PhoneInfoUtil.getSysRelease());
        params.put("status", "0");// 默认为0
        params.put("soundType", "0");// SoundType 声音类型
        // noSound: 0
        XCHttpAsyn.postAsyn(false, getActivity(),
                AppConfig.getPushUrl(AppConfig.pushToken), params,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Only a response flagged as success sets isPushTokenSuccess; a failed one
                        // leaves it false, so onFinish retries.
                        if (result_boolean) {
                            //标示已经发送成功
                            isPushTokenSuccess = true;
                            printi("requestNotifyPushToken()---success" + result_bean.toString());
                        }
                    }

                    @Override
                    public void fail() {
                        printi("requestNotifyPushToken()---fail");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Same retry pattern as the address request: retry every 5 seconds while
                        // hasNet, otherwise wait for the next connected broadcast.
                        if (!result_boolean) {
                            if (hasNet) {
                                printi("requestNotifyPushToken()---有网络--onFinish中重连");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestNotifyPushToken();
                                    }
                                }, 5000);
                            }
                        } else {
                            //两个同时获取成功才可以去启动service
                            if (isObtainMqttChatAddressSuccess && isPushTokenSuccess) {
                                startService();
                            }
                        }

                    }
                });
    }

    /**
     * InitNotice 通知服务器登录类型
     * @param initType 登录标识
     */
    private void requestInitNotice(final String initType) {
        // Needs only the user id; the login type from the caller is sent as initType.
        if (UtilString.isBlank(UtilSP.getUserId())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("initType", initType);
        XCHttpAsyn.postAsyn(false, getActivity(), AppConfig.getHostUrl(AppConfig.initNotice),
                params, new XCHttpResponseHandler() {

                    // Adds no handling of its own: the result of the notice is neither checked nor
                    // retried.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * Starts an endless background thread that broadcasts a canned push payload every 20 seconds.
     * The payload cycles on i % 6; for example, the eighth send has i = 7, and 7 % 6 = 1 selects
     * the second payload.
     */
    public void testPush() {
        new Thread(new Runnable() {
            int i = 0;

            @Override
            public void run() {
                while (true) {
                    try {
                        String s = "";
                        if (i % 6 == 0) {
                            s = "{\"aps\":{\"alert\":\"您有"
                                    + "+"
                                    + ""
                                    + "内部web意见反馈"
                                    + "+"
                                    + "消息\",\"badge\":1,\"sound\":\"default\",\"title\":\"\"},\"extend\":\"\",\"linkUrl\":\"qlkWeb_"
                                    + "feedback" + ".html#feed-back%2C%7B%7D\",\"o\":0,\"t\":0}";
                        } else if (i % 6 == 1) {
                            s = "{\"aps\":{\"alert\":\"您有+积分详情+消息\",\"sound\":\"default\",\"badge\":1,\"category\":\"ACTIONABLE\"},\"t\":0,\"linkUrl\":\"qlkJifenDetail_my-point.html#integral-details%2C%5B%7B%22orderId%22%3A%22@%22%7D%5D\"}";
                        } else if (i % 6 == 2) {
                            s = "{\"aps\":{\"alert\":\"您有+用药记录+消息\",\"sound\":\"default\",\"badge\":1,\"category\":\"ACTIONABLE\"},\"t\":0,\"linkUrl\":\"qlkDrugNot_\"}";
                        } else if (i % 6 == 3) {
                            s = "{\"aps\":{\"alert\":\"您有+积分历史+消息\",\"sound\":\"default\",\"badge\":1,\"category\":\"ACTIONABLE\"},\"t\":0,\"linkUrl\":\"qlkJifenHistory\"}";
                        } else if (i % 6 == 4) {
                            s = "{\"aps\":{\"alert\":\"您有+商品详情+消息\",\"sound\":\"default\",\"badge\":1,\"category\":\"ACTIONABLE\"},\"t\":0,\"linkUrl\":\"qlkProductDetail_13498\"}";
                        } else if (i % 6 == 5) {
                            s = "{\"aps\":{\"alert\":\"您有+二维码+消息\",\"sound\":\"default\",\"badge\":1,\"category\":\"ACTIONABLE\"},\"t\":0,\"linkUrl\":\"qlkOrCode_QRCode.html#code%2C%5B%7B%22type%22%3A%221%22%7D%5D\"}";
                        }
                        i++;
                        Intent intent = new Intent();
                        // Setting the package limits delivery to receivers in this app.
                        intent.setPackage(mActivity.getPackageName());
                        intent.setAction("com.netrain.yyrk.hosptialpush.action");
                        // The JSON text is parsed before it is attached under the
                        // push_info_receiver extra.
                        intent.putExtra("push_info_receiver", XCJsonParse.getJsonParseData(s));
                        sendBroadcast(intent);
                        printi("(PUSH)------模拟本地数据的广播发送了");
                        Thread.sleep(20000);
                    } catch (Exception e) {
                        // An exception is only printed; the while loop continues, so the thread
                        // runs until the process ends.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Starts an endless background thread that broadcasts the same canned chat message every 60
     * seconds on the chat action, under the chat_info_receiver extra.
     */
    public void testPatientMessage() {
        new Thread(new Runnable() {
            int i = 0;

            @Override
            public void run() {
                while (true) {
                    try {
                        // Every broadcast carries this one fixed message.
                        String s1 = "{\n" +
                                "    \"sendTime\":1302238374929,\n" +
                                "    \"content\":{\n" +
                                "    \"visitId\":123" +
                                "    },\n" +
                                "    \"session\":{\n" +
                                "        \"sessionId\":\"7962_38_1452862632496\"\n" +
                                "    },\n" +
                                "    \"from\":{\n" +
                                "        \"id\":30\n" +
                                "    },\n" +
                                "    \"to\":{\n" +
                                "        \"id\":7643\n" +
                                "    },\n" +
                                "    \"relation\":0,\n" +
                                "    \"type\":512\n" +
                                "}";
                        i++;
                        Intent intent = new Intent();
                        intent.setPackage(mActivity.getPackageName());
                        intent.setAction("com.netrain.yyrk.hosptialchat.action");
                        intent.putExtra("chat_info_receiver",
                                XCJsonParse.getJsonParseData(s1));
                        sendBroadcast(intent);
                        printi("模拟本地数据的广播发送了");
                        Thread.sleep(60000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();
    }

    //连接成功之后通知
    private BroadcastReceiver mMqttChatSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A first flag of "0" means no notice is sent. Any other value is sent as the
            // initType.
            String firstFlag = UtilSP.getFirstFlag();
            if (!"0".equals(firstFlag)) {
                // 尚未通知过时才发送InitNotice
                if ("InitNoticeNO".equals(UtilSP.getInitNotice())) {
                    requestInitNotice(firstFlag);
                    UtilSP.setInitNotice("InitNoticeYES");
                }
            }
        }

    };

    /**
     * On the single-login action only the cached address is cleared; the service and the success
     * flags are left as they are.
     */
    private BroadcastReceiver mSingleLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 单点登录 客户端清空地址
            if (chatAddrModel != null) {
                chatAddrModel.clear();
            }
        }
    };

    private BroadcastReceiver mMqttChatLoss = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a short toast each time the chat-loss broadcast arrives.
            dShortToast("mqttLoss");
        }
    };

    private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Computes the current state from the active network, not from the broadcast extras.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            boolean isConnected = false;
            // Connected means there is an active network and it reports available; a null active
            // network counts as disconnected.
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                isConnected = true;
            }
            // Only a MainActivity host is told about the change, so its fragments can update.
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).noNetChangeInFragment(isConnected);
            }
            if (isConnected) {
                printi("JS_MainActivity-----------有网状态");
                hasNet = true;
                // Re-issues only requests that have not succeeded, so an address already fetched
                // is not fetched again on reconnect.
                if (!isObtainMqttChatAddressSuccess) {
                    printi("requestMqttChatAddress()---网络广播中连接");
                    requestMqttChatAddress();
                }
                if (!isPushTokenSuccess) {
                    printi("requestNotifyPushToken()---网络广播中连接");
                    requestNotifyPushToken();
                }
                // With both flags set, this branch only logs; no request is made.
                if (isObtainMqttChatAddressSuccess && isPushTokenSuccess) {
                    printi("requestBiStatus()---网络广播中连接");
                }
            } else {
                // Every disconnected broadcast shows a toast and clears hasNet, which stops the
                // onFinish retries from being scheduled.
                dShortToast("无网");
                printi("JS_MainActivity-----------无网状态");
                hasNet = false;
            }
        }
    };
}
