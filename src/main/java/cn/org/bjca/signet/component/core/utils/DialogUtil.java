/*
 * Builds and shows the component's modal UI: a tip or confirm popup, a two-button select popup, a
 * six-digit numeric keypad popup, a spinner progress dialog, and a fingerprint prompt that unlocks
 * a cipher from the Android keystore. Each window is held in a static field so a close method can
 * dismiss it from anywhere. The shared inputFinish flag tells a dismiss listener whether the
 * window was closed by one of its own controls or by some other means. Results go back through the
 * caller's Handler via AndroidUtil.sendMessage with a numeric message code. The fingerprint path
 * falls back to the keypad when no fingerprint is enrolled, on a sensor error, or after three
 * mismatches. Every method casts the Context to Activity and touches views, so it must run on the
 * UI thread with an Activity.
 */
package cn.org.bjca.signet.component.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.content.DialogInterface;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.keyboard.KeyBoardConsts;
import cn.org.bjca.signet.component.core.view.FingerCheckDialog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds only static state, so every window field is shared by all callers; a second popup of the
 * same kind reuses or replaces the one already stored.
 */
public class DialogUtil implements CoreConstsInterface.ParamConst {

    /**
     * A single shared spinner. A non-null value means showProcessDialog created one that
     * closeProcessDialog has not yet cleared, and this is what prevents a second dialog from
     * stacking.
     */
    public static ProgressDialog progressDialog;

    /**
     * Shared by showMsg and showTipMsg. getTipWindow reuses it only while it is still showing, and
     * closeTipWindow nulls it.
     */
    private static PopupWindow tipWindow;

    /**
     * Unlike tipWindow, getSelectWindow reuses this popup whenever it is non-null, so it must be
     * cleared through closeSelectWindow before a new layout can take effect.
     */
    private static PopupWindow selectWindow;

    public static PopupWindow keyBoardWindow;

    /**
     * Set to true just before a popup is closed by one of its own controls, so the dismiss
     * listeners in showKeyBoard and showTipMsg skip sending code 2115. It is reset to false when
     * those popups open.
     */
    public static boolean inputFinish;

    /**
     * Counts consecutive unmatched fingerprints. The third mismatch switches to the keypad, and
     * both a match and the keypad fallback reset it to 0.
     */
    public static int fingerRetryTime = 0;

    /**
     * TYPE_TIP shows the message with a close button. TYPE_CONFIRM adds a confirmation line and,
     * on confirm, sends the stored random PIN.
     */
    public enum TipDialogType {
        TYPE_TIP, TYPE_CONFIRM
    }

    /**
     * Shows a centered tip popup with a caller-chosen title, message and button text. Only the
     * close control has a built-in action (closeTipWindow); the caller's listener decides what
     * confirm does, and nothing is sent to a Handler.
     */
    public static void showMsg(final Activity mActivity, String title, String msg,
                               String buttonString, View.OnClickListener buttonListener) {

        final View tipWinLayout = LayoutUtil.getTipWindowLayout(mActivity);
        // A window cannot be added for an Activity that is finishing, so that case returns before
        // anything is shown.
        if (mActivity.isFinishing()) {
            return;
        }
        tipWindow = getTipWindow(tipWinLayout);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(false);
        // Consumes any touch whose coordinates fall outside the content bounds, so taps around the
        // popup neither dismiss it nor reach the screen beneath. For example, with a 300-wide
        // layout, x = -5 or x = 310 is swallowed.
        tipWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > tipWinLayout.getHeight() || event.getX() < 0 || event.getX() > tipWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        // Restores full window opacity when the popup goes away, posting the change through
        // runOnUiThread so the window attributes change on the UI thread.
        tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(mActivity, 1f);
                    }
                });
            }
        });
        AssetManager asset = mActivity.getAssets();//获得assets资源管理器 
        try {
            asset.open("MsspClient/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable.createFromStream(null, null);
        tipWindow.setBackgroundDrawable(null);

        tipWindow.showAtLocation(tipWinLayout, Gravity.CENTER, 0, 0);
        tipWindow.showAsDropDown(tipWinLayout);

        // These findViewById calls return views only if the IDs match the ones set on the views of
        // the layout from LayoutUtil.getTipWindowLayout. A mismatch yields null and the setText
        // calls throw.
        TextView titleTv = (TextView) tipWinLayout.findViewById(536870913);
        titleTv.setText(title);

        TextView tipTv = (TextView) tipWinLayout.findViewById(536870914);
        tipTv.setText(msg);

        TextView closeBtn = (TextView) tipWinLayout.findViewById(536870916);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeTipWindow();
            }
        });

        Button confirmBtn = (Button) tipWinLayout.findViewById(536870915);
        confirmBtn.setText(buttonString);
        confirmBtn.setOnClickListener(buttonListener);
    }

    /**
     * Only configures the builder: title, tip text and the fingerprint icon from assets. If the
     * icon asset cannot be opened, the exception is ignored and the stream stays null.
     */
    public static void showFingerCheckDlg(Context context, FingerCheckDialog.Builder builder) {
        builder.setTitle("验证指纹");
        builder.setTip("使用指纹来验证身份");

        AssetManager asset = context.getAssets();//获得assets资源管理器 
        InputStream is = null;
        try {
            is = asset.open("MsspClient/icons/finger_check.png");
        } catch (Exception e) {
        }
        Drawable bitmap = Drawable.createFromStream(is, "");//创建一个Drawable
        builder.setFingerDrawable(bitmap);
    }

    /**
     * Switches the same builder to the failure title, retry text and failure icon. The fingerprint
     * flow calls it each time a finger is read but not matched.
     */
    public static void showFingerCheckFailDlg(Context context, FingerCheckDialog.Builder builder) {
        builder.setTitle("验证失败");
        builder.setTip("验证失败,请重试");

        AssetManager asset = context.getAssets();//获得assets资源管理器 
        InputStream is = null;
        try {
            is = asset.open("MsspClient/icons/finger_fail.png");
        } catch (Exception e) {
        }
        Drawable bitmap = Drawable.createFromStream(is, "");//创建一个Drawable
        builder.setFingerDrawable(bitmap);
    }

    /**
     * Shows one non-cancelable spinner. A call while one already exists does nothing, so repeated
     * calls before closeProcessDialog do not stack dialogs.
     */
    public static void showProcessDialog(final Context context) {
        // Skips the spinner entirely when the request code stored under REQ_CODE in
        // SignetResultFactory.resultMap is 1079.
        if (SignetResultFactory.resultMap != null && String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")) != null
                && Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE"))) == 1079) {
            Log.e("bjca", "showProcessDialog");
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the spinner if it is showing and clears the field in finally, even if dismiss
     * throws, so the next showProcessDialog creates a fresh dialog.
     */
    public static void closeProcessDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Sets the popup background from an assets icon, then shows the popup at the bottom of the
     * screen when isBottom is true, otherwise centered.
     */
    private static void initPopupWindow(PopupWindow window, View v, Context context, boolean isBottom) {
        AssetManager asset = ((Activity) context).getAssets();//获得assets资源管理器 
        InputStream is2 = null;
        try {
            is2 = asset.open("MsspClient/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable bitmap = Drawable.createFromStream(is2, null);//创建一个Drawable
        window.setBackgroundDrawable(bitmap);

        int gravity = Gravity.CENTER;
        if (isBottom) {
            gravity = Gravity.BOTTOM;
        }
        // A failure from showAtLocation, for example an invalid window token, is only printed, and
        // the method continues.
        try {
            window.showAtLocation(v, gravity, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 作为下拉视图显示
        window.showAsDropDown(v);
    }

    /**
     * 呼出手机兼容指纹
     */
    public static void showFingerBoard(Context context, Handler mainHandler, String userID) {
        // Request code 1032 resets fingerprint data: it clears the IV and encrypted result stored
        // for userID and sends 2022 without prompting. Any other code decrypts: with no enrolled
        // fingerprint it opens the keypad; otherwise it shows the fingerprint dialog and, on a
        // match, decrypts the stored result and sends it as 2119.
        FingerprintManager mFingerprintManager = null;
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        final Context c = context;
        final String TAGG_INFO = userID;

        // Requires SignetResultFactory.resultMap to hold a numeric REQ_CODE; its value picks the
        // encrypt or decrypt path below.
        int request_function = Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));

        try {
            // The AES key under alias mytestkey must already exist in the Android keystore. If it
            // is missing or the cipher rejects it, control ends in the outer catch and the failure
            // is reported through handleException.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey("mytestkey", null);

            // 生成Cipher，传入密钥，用于指纹加密
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            // In encrypt mode, CBC init with no IV lets the cipher generate a fresh one, so
            // nothing is read from storage here.
            if (request_function == 1032) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                // 指纹解密时，一定取出之前的iv值，不能重新生成
                byte[] iv = StringUtil.base64Decode(CoreDataBaseDao.getDaoInstance(context).getInfo(TAGG_INFO, "_FINGER_IV"));

                IvParameterSpec ivParameter = new IvParameterSpec(iv);

                cipher.init(Cipher.DECRYPT_MODE, key, ivParameter);
            }

            // The same cipher instance is used later in onAuthenticationSucceeded's doFinal, so
            // its mode and IV set above decide what that call does.
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

            if (request_function == 1032) {
                try {
                    CoreDataBaseDao.getDaoInstance(context).updateInfo(TAGG_INFO, "_FINGER_IV", "");
                    CoreDataBaseDao.getDaoInstance(context).updateInfo(TAGG_INFO, "_FINGER_ENC_RESULT", "");
                } catch (SignetApiException e) {
                    AndroidUtil.handleException(e, mainHandler);
                }

                AndroidUtil.sendMessage(2022, null, mainHandler);
            } else {
                // With no enrolled fingerprint, the keypad replaces the fingerprint prompt. The
                // KEYBOARD_RESET_SHOW setting decides whether the keypad's delete-certificate
                // control appears.
                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                    boolean flag = ShareStoreUtil.getInfo(context, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(KeyBoardConsts.KEYBOARD_SHOW_TRUE);

                    showKeyBoard(context, flag, mainHandler);
                } else {
                    final FingerCheckDialog.Builder builder = new FingerCheckDialog.Builder(context, mainHandler);

                    final FingerCheckDialog fingerDialog = builder.create();

                    showFingerCheckDlg(context, builder);

                    // Cancelling on dismiss stops the sensor from listening once the dialog
                    // closes. It also lets onAuthenticationError ignore the error that this
                    // cancellation produces.
                    final CancellationSignal cancellationSignal = new CancellationSignal();
                    fingerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancellationSignal.cancel();
                        }
                    });

                    // Binds to the calling thread's Looper, so showFingerBoard must be called on a
                    // Looper thread such as the UI thread. Message 0 shows the failure text; 1
                    // closes the dialog after a match; -1 closes it and opens the keypad.
                    // isBackPress is cleared before each of these dismissals.
                    final Handler mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 0:
                                    showFingerCheckFailDlg(context, builder);
                                    break;
                                case 1:
                                    FingerCheckDialog.isBackPress = false;
                                    fingerDialog.dismiss();
                                    fingerRetryTime = 0;
                                    break;
                                case -1:
                                    FingerCheckDialog.isBackPress = false;
                                    fingerDialog.dismiss();
                                    boolean flag = ShareStoreUtil.getInfo(c, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(KeyBoardConsts.KEYBOARD_SHOW_TRUE);
                                    showKeyBoard(c, flag, mainHandler);
                                    fingerRetryTime = 0;
                                    break;
                            }
                        }
                    };

                    // Passing mHandler makes the sensor callbacks below run on that handler's
                    // thread, so they can touch the dialog directly.
                    mFingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // Errors raised after the dialog's own cancellation are ignored. Any
                            // other error falls back to the keypad through message -1.
                            if (cancellationSignal.isCanceled()) {
                                return;
                            }

                            // 某些手机多次识别失败之后，会提示不能识别次数过多，这里要注意
                            Message message = new Message();
                            message.what = -1;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            // Sensor hints are shown as a toast and do not count toward
                            // fingerRetryTime.
                            Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // The dialog is closed before decrypting. If decryption fails, the
                            // failure goes to handleException and nothing is sent as 2119.
                            byte[] finial = null;
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                            try {
                                // 指纹解密时，一定取出之前加密好的密文，不能重新加密

                                finial = cipher.doFinal(StringUtil.base64Decode(CoreDataBaseDao.getDaoInstance(context).getInfo(TAGG_INFO, "_FINGER_ENC_RESULT")));
                            } catch (Exception e) {
                                AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
                            }

                            // The decrypted bytes are sent as a String in the platform default
                            // charset under code 2119, the same code the keypad uses for a typed
                            // PIN.
                            if (finial != null) {
                                AndroidUtil.sendMessage(2119, new String(finial), mainHandler);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // For example, the first and second mismatches send 0 and show the
                            // retry text; the third sends -1, which opens the keypad and resets
                            // the counter.
                            fingerRetryTime++;
                            if (fingerRetryTime == 3) {
                                Message message = new Message();
                                message.what = -1;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }
                        }
                    }, mHandler);
                }
            }
        } catch (Exception e) {
            // Keystore, cipher, storage and sensor setup failures are wrapped as
            // SignetApiException and reported on mainHandler.
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        }
    }

    /**
     * 呼出数字键盘
     *
     * @param context 上下文
     * @param flag    是否显示忘记密码图标 true 显示， false 不显示
     */
    public static void showKeyBoard(final Context context, boolean flag, final Handler handler) {
        // Opens a bottom keypad popup for a six-digit PIN. Six digits send the PIN as 2119; the
        // back and close controls, or any other dismissal, send 2115; confirming certificate
        // deletion sends 2021. inputFinish is cleared first so that an outside dismissal is still
        // reported.
        inputFinish = false;

        // Fills KeyBoardConsts.numBoardMap, which maps each digit button id to its character. The
        // button labels and click handlers below read from it, so it must be filled first.
        KeyBoardConsts.initMap();

        final View numLayout = LayoutUtil.getNumLayout(context);

        // A new focusable popup is built on every call and stored in keyBoardWindow, replacing
        // whatever reference was held before.
        keyBoardWindow = new PopupWindow(numLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        keyBoardWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Consumes touches with negative y, that is, above the popup's top edge.
        keyBoardWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {
                    return true;
                }
                return false;
            }
        });

        keyBoardWindow.setTouchable(true);
        keyBoardWindow.setFocusable(true);
        keyBoardWindow.setOutsideTouchable(true);
        initPopupWindow(keyBoardWindow, numLayout, context, true);

        keyBoardWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setBackgroundAlpha(context, 1f);
                            }
                        });

                        // inputFinish is false here only when the popup closed without one of its
                        // own controls, for example by the back key or an outside touch; that case
                        // is reported with code 2115.
                        if (!inputFinish) {
                            AndroidUtil.sendMessage(2115,
                                    null, handler);
                        }
                    }
                });

        LinearLayout deleteBtn = (LinearLayout) numLayout
                .findViewById(537067527);
        // This control and the back button both set inputFinish before closing, so the dismiss
        // listener stays silent and 2115 is sent only once, here.
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputFinish = true;

                closeKeyBoard();

                AndroidUtil.sendMessage(2115,
                        null, handler);
            }
        });

        Button back = (Button) numLayout.findViewById(536879104);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;

                closeKeyBoard();

                AndroidUtil.sendMessage(2115,
                        null, handler);
            }
        });

        // Holds the digits typed so far. The boxes mirror its length with one '*' per digit and
        // never show the digits themselves.
        final StringBuffer inputBuffer = new StringBuffer();

        final EditText inputEdits[] = new EditText[6];

        // The six boxes use consecutive ids starting at kb_id_edt_first. They are disabled so that
        // only the keypad buttons change them.
        for (int i = 0; i < 6; i++) {
            inputEdits[i] = (EditText) numLayout.findViewById(KeyBoardConsts.kb_id_edt_first + i);
            inputEdits[i].setEnabled(false);
        }

        Button numButtons[] = new Button[10];

        // The ten digit buttons use consecutive ids starting at kb_id_zeroth_btn. Each label comes
        // from numBoardMap, and the click handler looks up the pressed view's id again instead of
        // using i.
        for (int i = 0; i < 10; i++) {
            final int currentId = KeyBoardConsts.kb_id_zeroth_btn + i;
            numButtons[i] = (Button) numLayout.findViewById(currentId);
            numButtons[i].setText(String.valueOf(KeyBoardConsts.numBoardMap
                    .get(currentId).charValue()));
            numButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeps the mask index within 0 to 5.
                    if (inputBuffer.length() < 6) {
                        inputEdits[inputBuffer.length()].setText("*");
                    }

                    inputBuffer.append(KeyBoardConsts.numBoardMap.get(v.getId())
                            .charValue());

                    // On the sixth digit (for example, after 1, 2, 3, 4, 5, 6 the buffer holds
                    // "123456"), inputFinish is set at once so the coming dismissal sends nothing
                    // extra. After 100 ms the keypad closes and the digits go out as 2119.
                    if (inputBuffer.length() == 6) {
                        inputFinish = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                closeKeyBoard();

                                AndroidUtil.sendMessage(2119, inputBuffer.toString(), handler);
                            }
                        }, 100);
                    }
                }
            });
        }

        // Both delete controls remove the last digit and clear its box; on an empty buffer they do
        // nothing.
        LinearLayout dele = (LinearLayout) numLayout.findViewById(537067526);
        dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputBuffer.length() != 0) {
                    inputEdits[inputBuffer.length() - 1].setText("");
                    inputBuffer.delete(inputBuffer.length() - 1,
                            inputBuffer.length());
                }
            }
        });

        Button backspace = (Button) numLayout
                .findViewById(536879106);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputBuffer.length() != 0) {
                    inputEdits[inputBuffer.length() - 1].setText("");
                    inputBuffer.delete(inputBuffer.length() - 1,
                            inputBuffer.length());
                }
            }
        });

        final Button deleteTagBtn = (Button) numLayout.findViewById(536870916);

        // The control is visible and given a listener only when flag is true. Tapping it asks for
        // confirmation before the local certificate is deleted.
        deleteTagBtn.setVisibility(flag ? View.VISIBLE : View.GONE);

        if (flag) {
            deleteTagBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSelectMsg(context, "本操作将删除本地证书" + "\n\n" + "确认继续?",
                            handler, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Confirming sets inputFinish before dismissing the keypad, so
                                    // its listener does not also send 2115, and then sends 2021.
                                    // Cancelling closes only the select popup and leaves the
                                    // keypad open.
                                    inputFinish = true;

                                    keyBoardWindow.dismiss();

                                    closeSelectWindow();

                                    AndroidUtil.sendMessage(2021,
                                            null, handler);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    closeSelectWindow();
                                }
                            });
                }
            });
        }

    }

    /**
     * @param context
     * @param msg      弹框的消息内容
     * @param mHandler 发送消息的handler
     * @param type     弹框的类型：提示类型或确认类型
     */
    public static void showTipMsg(Context context, String msg,
                                  Handler mHandler, TipDialogType type) {
        // Shows a centered popup titled 提示. In TYPE_CONFIRM mode, confirm sends the stored random
        // PIN as 2119; in TYPE_TIP mode, confirm only closes the popup. The close control, the
        // back key and any other dismissal send 2115.
        final Context c = context;
        final Handler handler = mHandler;
        final TipDialogType t = type;
        final View tipWinLayout = LayoutUtil.getTipWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }

        inputFinish = false;

        tipWindow = getTipWindow(tipWinLayout);
        tipWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > tipWinLayout.getHeight() || event.getX() < 0 || event.getX() > tipWinLayout.getWidth()) {
                    return true;
                }
                return false;
            }
        });

        tipWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ((Activity) c).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setBackgroundAlpha(c, 1f);
                            }
                        });

                        if (!inputFinish) {
                            AndroidUtil.sendMessage(2115,
                                    null, handler);
                        }
                    }
                });

        // Making the content view focusable lets it receive the back key. Back dismisses without
        // setting inputFinish, so the dismiss listener sends 2115.
        tipWindow.getContentView().setFocusable(true);
        tipWindow.getContentView().setFocusableInTouchMode(true);
        tipWindow.getContentView().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            tipWindow.dismiss();

                            return true;
                        }
                        return false;
                    }
                });
        // Consumes ACTION_DOWN outside the content rectangle and every ACTION_OUTSIDE event, so
        // touches around the popup never dismiss it. The bounds are half-open: a tap at y equal to
        // the layout height counts as outside.
        tipWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && !(x >= 0 && x < tipWinLayout.getWidth() && y >= 0 && y < tipWinLayout
                        .getHeight())) {

                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        initPopupWindow(tipWindow, tipWinLayout, c, false);

        TextView titleTv = (TextView) tipWinLayout.findViewById(536870913);
        titleTv.setText("提示");

        TextView tipTv = (TextView) tipWinLayout.findViewById(536870914);

        if (t == TipDialogType.TYPE_TIP) {

            tipTv.setText(msg);
        } else {

            tipTv.setText("请确认为本人操作" + "\n" + msg);
        }

        TextView closeBtn = (TextView) tipWinLayout.findViewById(536870916);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeTipWindow();
                AndroidUtil.sendMessage(2115,
                        null, handler);
            }
        });

        Button confirmBtn = (Button) tipWinLayout.findViewById(536870915);
        confirmBtn.setText(t == TipDialogType.TYPE_TIP ? "关闭" : "确认");
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputFinish = true;

                closeTipWindow();
                // In confirm mode, the button reads the value stored as _RANDOM_PIN for the id
                // saved under CURRENT_MSSP_ID and sends it as 2119. A lookup failure goes to
                // handleException.
                if (t == TipDialogType.TYPE_CONFIRM) {
                    try {
                        AndroidUtil.sendMessage(2119, CoreDataBaseDao.getDaoInstance(c).getInfo(ShareStoreUtil.getInfo(c, "CURRENT_MSSP_ID"), "_RANDOM_PIN"), handler);
                    } catch (SignetApiException e) {
                        AndroidUtil.handleException(e, handler);
                    }
                }
            }
        });
    }

    /**
     * Shows a centered confirm/cancel popup. The caller's listeners own the two buttons and must
     * close the window themselves with closeSelectWindow; the close control closes it and sends
     * 2115.
     */
    public static void showSelectMsg(Context context, String msg,
                                     Handler mHandler, View.OnClickListener confirmListener,
                                     View.OnClickListener cancelListener) {
        final Context c = context;
        final Handler handler = mHandler;
        final View selectWinLayout = LayoutUtil.getSelectWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        selectWindow = getSelectWindow(selectWinLayout);
        selectWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > selectWinLayout.getHeight() || event.getX() < 0 || event.getX() > selectWinLayout.getWidth()) {

                    return true;
                }
                return false;
            }
        });
        selectWindow.setTouchable(true);
        selectWindow.setFocusable(false);
        selectWindow.setOutsideTouchable(false);
        // The popup is not focusable, is not outside-touchable, and has outside touches consumed,
        // so only its own controls close it.
        initPopupWindow(selectWindow, selectWinLayout, c, false);

        TextView tipTv = (TextView) selectWinLayout.findViewById(1342177282);
        tipTv.setText(msg);

        TextView titleTv = (TextView) selectWinLayout.findViewById(1342177281);
        titleTv.setText("提示");

        TextView closeTv = (TextView) selectWinLayout.findViewById(1342177285);
        closeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputFinish = true;

                closeSelectWindow();
                AndroidUtil.sendMessage(2115,
                        null, handler);
            }
        });

        Button confirmBtn = (Button) selectWinLayout.findViewById(1342177283);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(confirmListener);

        Button cancelBtn = (Button) selectWinLayout.findViewById(1342177284);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(cancelListener);
    }

    /**
     * Returns the existing tip popup while it is showing; otherwise it builds a new focusable
     * popup around v.
     */
    private static PopupWindow getTipWindow(View v) {
        if (tipWindow == null || !tipWindow.isShowing()) {
            tipWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        return tipWindow;
    }

    /**
     * dismiss runs the popup's dismiss listener before the field is cleared, so the listener sees
     * the inputFinish value the caller just set.
     */
    public static void closeTipWindow() {
        if (tipWindow != null) {
            tipWindow.dismiss();
            tipWindow = null;
        }
    }

    /**
     * Reuses any non-null select popup, whether showing or not.
     */
    private static PopupWindow getSelectWindow(View v) {
        if (selectWindow == null) {
            selectWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        return selectWindow;
    }

    public static void closeSelectWindow() {
        if (selectWindow != null) {
            selectWindow.dismiss();
            selectWindow = null;
        }
    }

    /**
     * Nulling the field after dismiss keeps a second call from dismissing the same window again.
     */
    public static void closeKeyBoard() {
        if (keyBoardWindow != null) {
            keyBoardWindow.dismiss();
            keyBoardWindow = null;
        }
    }

    /**
     * Sets the alpha of the Activity's whole window; the dismiss listeners pass 1f, which is fully
     * opaque.
     */
    private static void setBackgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
