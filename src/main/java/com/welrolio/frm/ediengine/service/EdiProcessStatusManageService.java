/*
 * Keeps the EdiProcessStatus of the current run in a thread-local, so each thread works on its own
 * instance. initiateEdiProcessStatus must be called first on that thread. The update methods then
 * stamp times or record an error, and saveEdiProcessStatus hands the status to the supplied
 * populate service. Without initiation, the updates reach a null status and throw
 * NullPointerException.
 */
package com.welrolio.frm.ediengine.service;

import com.welrolio.frm.ediengine.model.EdiProcessStatus;

import java.sql.Timestamp;

public class EdiProcessStatusManageService {

    /**
     * Never cleared here, so a reused thread keeps its last status until the next initiate.
     */
    private static ThreadLocal<EdiProcessStatus> threadLocal = new ThreadLocal<EdiProcessStatus>();

    public static EdiProcessStatus getEdiProcessStatus() {
        return threadLocal.get();
    }

    private static void setEdiProcessStatus(EdiProcessStatus ediProcessStatus) {
        threadLocal.set(ediProcessStatus);
    }

    public static void initiateEdiProcessStatus(String originalFileName, String ediType) {
        EdiProcessStatus ediProcessStatus = new EdiProcessStatus(originalFileName, ediType);
        setEdiProcessStatus(ediProcessStatus);
    }

    public static void updateEdiProcessStatusStartDatetime() {
        getEdiProcessStatus().setProcessStartDate(new Timestamp(System.currentTimeMillis()));
    }

    public static void updateEdiProcessStatusCompleteDatetime() {
        getEdiProcessStatus().setProcessCompletedDate(new Timestamp(System.currentTimeMillis()));
    }

    public static void updateEdiProcessStatusErrorMessage(String errorMessage) {
        EdiProcessStatus ediProcessStatus = getEdiProcessStatus();
        ediProcessStatus.setErrorMessage(errorMessage);
        ediProcessStatus.setErrorIndicator(true);
        // An error also marks completion, replacing any earlier completion time.
        updateEdiProcessStatusCompleteDatetime();
    }

    public static void saveEdiProcessStatus(EdiProcessStatusPopulateService ediProcessStatusPopulateService) {
        ediProcessStatusPopulateService.populate(getEdiProcessStatus());
    }


}
