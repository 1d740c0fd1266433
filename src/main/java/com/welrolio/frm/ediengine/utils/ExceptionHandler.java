/*
 * Logs an exception to a logger named after its source, then either rethrows it or records its
 * message as the error in the process status service.
 */
package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.service.EdiProcessStatusManageService;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionHandler {

    public static void handle(String exceptionSource, Exception ex, Level level, boolean replaceWithExternalHandler) throws Exception{
        Logger.getLogger(exceptionSource).
            log(level, null, ex);
        // When false, the exception does not propagate from here; only its message is kept, and
        // the caller carries on.
        if(replaceWithExternalHandler){
            throw ex;
            
        }else{
            EdiProcessStatusManageService.
                updateEdiProcessStatusErrorMessage(ex.getMessage());
        }
    }

    public static void handle(String exceptionSource, Exception ex, Level level) throws Exception{
        Logger.getLogger(exceptionSource).
            log(level, null, ex);
        throw ex;
    }
    
}
