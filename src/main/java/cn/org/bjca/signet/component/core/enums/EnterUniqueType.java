/*
 * Four enterprise identifier kinds, with ordinal order ORG, GS, XY, TAX.
 */
package cn.org.bjca.signet.component.core.enums;

public enum EnterUniqueType {
    ORG, GS, XY, TAX;

    EnterUniqueType(){
    }
}
