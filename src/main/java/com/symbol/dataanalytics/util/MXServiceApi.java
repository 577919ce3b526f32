/*
 * Maps an MxFunctions value to the matching call on an MXServiceFactory built from the given
 * context and returns that call's status text.
 */
package com.symbol.dataanalytics.util;

import android.content.Context;

public class MXServiceApi {
	
	private MxServiceMethods baseService = null;
	public MXServiceApi(Context ctx){
		this.baseService = new MXServiceFactory(ctx);
	}
	
	public String RunMXCommand(MxFunctions mxMethod){
		String result = "";
		switch (mxMethod) {
        case ENABLEB2M:
        	result = baseService.EnableB2MService();
            break;
        case DISABLEB2M:
        	result = baseService.DisableB2MService();
            break;
        // UPDATEDA lands here, since only the two B2M values are handled.
        default:
            System.out.println("Midweek days are so-so.");
            result = "Not provided correct MxFunctions type ";
            break;
		}
		
		return result;
		
	}

}
