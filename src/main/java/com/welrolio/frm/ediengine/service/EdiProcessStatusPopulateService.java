/*
 * Callback that receives the thread's EDI process status when saveEdiProcessStatus runs.
 */
package com.welrolio.frm.ediengine.service;

import com.welrolio.frm.ediengine.model.EdiProcessStatus;

public interface EdiProcessStatusPopulateService {
    public void populate(EdiProcessStatus status);
}
