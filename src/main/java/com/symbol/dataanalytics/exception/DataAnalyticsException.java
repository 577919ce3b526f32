/*
 * Specializes the base exception with constructors that fill in the message key, root cause and
 * message arguments in a single call.
 */
package com.symbol.dataanalytics.exception;

public class DataAnalyticsException extends DataAnalyticsBaseException {

    private static final long serialVersionUID = 1L;

    public DataAnalyticsException() {
        super();
    }

    public DataAnalyticsException(Throwable rootcause) {
        super(rootcause);
    }

    /**
     * Calls the no-argument super, so getMessage returns null here, unlike the two-argument form,
     * which also passes the key as the message.
     */
    public DataAnalyticsException(String messageKey, Throwable rootcause, Object[] args) {
        super();
        this.setMessageKey(messageKey);
        this.setRootCause(rootcause);
        this.setMessageArgs(args);
    }

    public DataAnalyticsException(String messageKey, Throwable rootcause) {
        super(messageKey);
        this.setMessageKey(messageKey);
        this.setRootCause(rootcause);
    }

    public DataAnalyticsException(String messageKey) {
        super(messageKey);
        this.setMessageKey(messageKey);
    }
}
