package cn.org.bjca.signet.component.core.enums;

/**
 * 证件类型
 */
public enum IdCardType {
    SF, SB, GA, JG, JL, JI, SG, HK, HZ, WZ, XJ
}
