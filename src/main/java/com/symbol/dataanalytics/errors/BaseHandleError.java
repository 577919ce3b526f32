package com.symbol.dataanalytics.errors;

import android.content.Context;

/**
 * This class is a parent for all the available errors in data analytics
 * which provides a constructor to initialize the context object.
 */
public abstract class BaseHandleError implements IHandleDAErrors{

    /**
     * Holds whatever the constructor or setContext passed, null included; subclasses read it
     * through getContext() when exec() runs.
     */
    private Context mContext = null;

    public BaseHandleError(Context context) {
        setContext(context);
    }

    /***
     * @return The application context to call the respective function to handle the error.
     */
    public Context getContext() {
        return mContext;
    }

    /***
     * @param context set Application Context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
