package cn.org.bjca.wsecx.core.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERObject;

/**
 * 版权保护信息（KeyProtectionInfo，属性 1.2.156.112562.7.2.1）中的密钥数据字段。
 */
public class KeyDataField extends ASN1Encodable {

    private final DERObject value;

    public KeyDataField(DERObject value) {
        this.value = value;
    }

    @Override
    public DERObject toASN1Object() {
        return value;
    }
}
