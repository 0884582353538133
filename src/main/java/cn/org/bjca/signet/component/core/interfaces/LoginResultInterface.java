/*
 * Declares one factory method that produces a LoginResult for its caller.
 */
package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.LoginResult;

public interface LoginResultInterface {

    LoginResult createLoginResult();
}
