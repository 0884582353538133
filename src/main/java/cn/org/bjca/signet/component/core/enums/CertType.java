package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    ALL_CERT, RSA_SIGN_CERT
}
