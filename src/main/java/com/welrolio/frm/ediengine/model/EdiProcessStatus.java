/*
 * Holds the status of one EDI processing run: source file name, EDI type, start and completion
 * timestamps, and an error flag with its message. A random UUID string becomes the id when the
 * object is created, the error flag starts false, and both timestamps stay null until set.
 * EdiProcessStatusManageService keeps one instance per thread and fills these fields as the run
 * progresses.
 */
package com.welrolio.frm.ediengine.model;

import java.sql.Timestamp;
import java.util.UUID;

public class EdiProcessStatus {

    /**
     * Assigned once per instance at construction; setId can replace it.
     */
    private String id =UUID.randomUUID().toString();
    private String originalFileName;
    private String ediType;
    /**
     * Null until updateEdiProcessStatusStartDatetime or this setter fills it.
     */
    private Timestamp processStartDate;

    private Timestamp processCompletedDate;
    private boolean errorIndicator;
    private String errorMessage;

    public EdiProcessStatus(String originalFileName ,String ediType){

        this.ediType=ediType;
        this.originalFileName=originalFileName;
        errorIndicator=false;

    }


    public String getEdiType() {
        return ediType;
    }

    public void setEdiType(String ediType) {
        this.ediType = ediType;
    }

    public boolean isErrorIndicator() {
        return errorIndicator;
    }

    public void setErrorIndicator(boolean errorIndicator) {
        this.errorIndicator = errorIndicator;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public Timestamp getProcessCompletedDate() {
        return processCompletedDate;
    }

    public void setProcessCompletedDate(Timestamp processCompletedDate) {
        this.processCompletedDate = processCompletedDate;
    }


    public Timestamp getProcessStartDate() {
        return processStartDate;
    }

    public void setProcessStartDate(Timestamp processStartDate) {
        this.processStartDate = processStartDate;
    }
}
