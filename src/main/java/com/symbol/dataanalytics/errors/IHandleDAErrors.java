package com.symbol.dataanalytics.errors;

/**
 * This interface performs the client's action while errors occurred in data analytics whenever the respective code is passed to handle the error this will provide the callback.
 */
public interface IHandleDAErrors {

    /**
     * Client's action, which is to be performed while error occurred
     * that will be configured to the particular error code while enable it.
     */
    void exec();

}
