package cn.org.bjca.wsecx.core.crypto;

import org.bouncycastle.crypto.DataLengthException;

/**
 * 输出缓冲区长度不足。
 */
public class OutputLengthException extends DataLengthException {

    public OutputLengthException(String message) {
        super(message);
    }
}
