/*
 * Defines a checked exception that carries more than the standard message: an optional message key
 * with arguments, a separately held root cause and a list of nested exceptions of the same type.
 * The root cause is kept in its own field rather than handed to Exception as its cause. The
 * printStackTrace overrides therefore print it after this exception's own trace. The nested list
 * starts empty and can be appended to or replaced wholesale.
 */
package com.symbol.dataanalytics.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DataAnalyticsBaseException extends Exception {

    private static final long serialVersionUID = -2913618988839262703L;
    private String messageKey = null;
    private Object[] messageArgs = null;
    private List<DataAnalyticsBaseException> exceptions = new ArrayList<DataAnalyticsBaseException>();
    /**
     * None of the constructors pass this to the Exception constructors, so it shows up in printed
     * traces only through the overrides below.
     */
    protected Throwable rootCause = null;

    public DataAnalyticsBaseException() {

    }

    public DataAnalyticsBaseException(Throwable rootCause) {
        this.rootCause = rootCause;
    }

    public DataAnalyticsBaseException(String message) {
        super(message);
    }

    public void addException(DataAnalyticsBaseException ex) {
        this.exceptions.add(ex);
    }

    public Object[] getMessageArgs() {
        return messageArgs;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Throwable getRootCause() {
        return rootCause;
    }

    public List<DataAnalyticsBaseException> getExceptions() {
        return exceptions;
    }

    /**
     * Replaces the list reference itself, so passing null makes a later addException throw
     * NullPointerException.
     */
    public void setExceptions(List<DataAnalyticsBaseException> exList) {
        this.exceptions = exList;
    }

    public void setMessageArgs(Object[] messageArgs) {
        this.messageArgs = messageArgs;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public void setRootCause(Throwable rootCause) {
        this.rootCause = rootCause;
    }

    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * Prints this stack trace followed by the root cause's, if any.
     * @param ps
     */
    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        if (getRootCause() != null) {
            getRootCause().printStackTrace(ps);
        }
    }

    /**
     * Prints this stack trace followed by the root cause's, if any.
     * @param pw
     */
    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);
        if (getRootCause() != null) {
            getRootCause().printStackTrace(pw);
        }
    }
}
