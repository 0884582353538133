/*
 * Verifies the user's PIN with the server on a worker thread while a progress dialog is shown. The
 * PIN is encrypted twice: SymKeyUtil encrypts it for the request, and an AES key held in the
 * Android key store encrypts it for local storage. That second result and its IV are saved in the
 * database under the given msspID. The request carries the access token stored for that same
 * msspID. The outcome reaches the UI only as a message or an exception sent to mainHandler.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyProperties;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.component.core.bean.protocols.PinVerifyRequest;
import cn.org.bjca.signet.component.core.bean.protocols.PinVerifyResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class PinVerifyRunnable
        implements CoreConstsInterface.ServInterfaceConst, Runnable {
    private Context context = null;
    private Handler mainHandler = null;
    private String msspID = null;
    private String pin = null;

    private PinVerifyRunnable() {
    }

    /**
     * Shows the progress dialog as soon as the runnable is built, before any thread runs it; run()
     * closes it in its finally block.
     */
    public PinVerifyRunnable(Context context, Handler mainHandler, String msspID, String pin) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.msspID = msspID;
        this.pin = pin;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            String encPin = SymKeyUtil.encPin(pin);
            CalculateUtil.generateKey(mainHandler);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with a null parameter is how the AndroidKeyStore provider is initialised; it
            // takes no stream or password.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("mytestkey", null);

            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is passed, so the provider chooses one for CBC mode; it is read back with
            // getIV() and stored because decrypting the stored ciphertext later needs that exact
            // IV.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            CoreDataBaseDao.getDaoInstance(context).updateInfo(msspID, "_FINGER_IV", StringUtil.base64Encode(iv));
            // pin.getBytes() encodes with the platform default charset.
            byte[] encryptedData = cipher.doFinal(pin.getBytes());
            String s = StringUtil.base64Encode(encryptedData);
            CoreDataBaseDao.getDaoInstance(context).updateInfo(msspID, "_FINGER_ENC_RESULT", s);

            PinVerifyRequest pinverifyReq = new PinVerifyRequest();
            pinverifyReq.setPin(encPin);
            pinverifyReq.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN"));
            pinverifyReq.setVersion("1.0");

            PinVerifyResponse pinverifyResp = HttpUtil.postRequest(context, "m2/checkpin",
                    JsonUtil.object2Json(pinverifyReq), PinVerifyResponse.class);
            // Any errCode other than "0" (compared ignoring case) is a failure. The stored
            // ciphertext is blanked before the throw, so a rejected PIN does not stay saved. The
            // stored IV is left as it is.
            if (!pinverifyResp.getErrCode().equalsIgnoreCase("0")) {
                CoreDataBaseDao.getDaoInstance(context).updateInfo(msspID, "_FINGER_ENC_RESULT", "");
                throw new SignetApiException(pinverifyResp.getErrMsg());
            } else {
                AndroidUtil.sendMessage(2022, null, mainHandler);
            }
        } catch (Exception e) {
            // Every exception, including the SignetApiException thrown above, is rewrapped from
            // its message alone, so only the message text reaches handleException.
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        } finally {
            DialogUtil.closeProcessDialog();
        }
    }
}
