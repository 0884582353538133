/*
 * Builds a LiveCheckResult from the inherited resultMap. The error code, error message and
 * LIVECHECK_BEST_FACE_IMAGE entry (as the best face) each pass through String.valueOf, and
 * clearData runs last.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.interfaces.LiveCheckInterface;

/**
  * The Factory For the LiveCheckResultFactory
  */
public class LiveCheckResultFactory extends SignetResultFactory implements LiveCheckInterface {

    private static LiveCheckResultFactory instance;

    private LiveCheckResultFactory() {
    }

    /**
     * Creates the instance on a call that finds the static field null, and returns the stored one
     * otherwise.
     */
    public static LiveCheckResultFactory getInstance() {
        if (instance == null) {
            synchronized (LiveCheckResultFactory.class) {
                instance = new LiveCheckResultFactory();
            }
        }
        return instance;
    }

    @Override
    public LiveCheckResult createLiveCheckResult() {
        LiveCheckResult liveCheckResult = new LiveCheckResult();
        liveCheckResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        liveCheckResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        liveCheckResult.setBestFace(String.valueOf(resultMap.get("LIVECHECK_BEST_FACE_IMAGE")));
        clearData();
        return liveCheckResult;

    }

}
