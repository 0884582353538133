/*
 * Declares one factory method that produces a LiveCheckResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;

public interface LiveCheckInterface {

    LiveCheckResult createLiveCheckResult();

}
