package cn.org.bjca.signet.component.core.bean.protocols;

public class PinVerifyResponse extends MsspResponseBase {
}
