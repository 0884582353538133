package cn.org.bjca.wsecx.outter;

import android.content.pm.PackageInfo;
import cn.org.bjca.wsecx.core.impl.KeyProtectionInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * 应用包副署签名、版权签名检查接口。
 */
public interface WSecXCounterSignerInterface {

    boolean hasCounterSignature(PackageInfo packageInfo) throws WSecurityEngineException;

    boolean verifySignature(PackageInfo packageInfo) throws WSecurityEngineException;

    void setConfig(ContainerConfig config);

    ContainerConfig getConfig();

    KeyProtectionInfo hasCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException;

    KeyProtectionInfo hasCopyrightSignature(String packageName) throws WSecurityEngineException;

    boolean verifyCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException;
}
