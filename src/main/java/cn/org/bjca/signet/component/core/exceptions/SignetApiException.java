/*
 * A checked exception that carries a string error code beside its message. The code keeps its
 * fixed default unless the two-argument constructor supplies one.
 */
package cn.org.bjca.signet.component.core.exceptions;

public class SignetApiException extends Exception {
    private static final long serialVersionUID = 8426804663068200662L;
    private int excpCode = -1;
    private String errCode = "0x12200000";

    /**
     * Being private, this constructor stops callers from creating the exception without a message.
     */
    @SuppressWarnings("unused")
    private SignetApiException() {

    }

    public SignetApiException(final String message) {
        super(message);
    }

    public SignetApiException(final String code, final String message) {
        super(message);
        this.errCode = code;
    }

    public String getSignetExceptionCode() {
        return errCode;
    }
}
