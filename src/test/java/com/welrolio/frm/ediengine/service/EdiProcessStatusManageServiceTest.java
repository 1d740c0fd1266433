/*
 * Exercises the static status service that tracks one EDI run: initiate it with a file name and
 * type, stamp start and completion, then hand the status to a populate callback on save. The
 * second test checks how ExceptionHandler records an error on that same status or rethrows it. The
 * third checks that doCleaning empties the values reached through DomainObjectsMapper and
 * FieldCompositService.
 */
package com.welrolio.frm.ediengine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrolio.frm.ediengine.model.EdiProcessStatus;
import com.welrolio.frm.ediengine.utils.ExceptionHandler;
import com.welrolio.frm.ediengine.utils.ThreadLocalVariableValueCleaner;
import com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositService;
import com.welrolio.frm.ediengine.utils.objectsmapping.DomainObjectsMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

public class EdiProcessStatusManageServiceTest {

	@Test
	public void runIsTrackedAndSaved() {
		EdiProcessStatusManageService.initiateEdiProcessStatus("in.edi", "CODECO");
		EdiProcessStatusManageService.updateEdiProcessStatusStartDatetime();
		EdiProcessStatusManageService.updateEdiProcessStatusCompleteDatetime();
		final List<EdiProcessStatus> saved = new ArrayList<EdiProcessStatus>();
		// The anonymous callback captures the status passed to populate, so the test can inspect
		// what saveEdiProcessStatus hands over.
		EdiProcessStatusManageService.saveEdiProcessStatus(new EdiProcessStatusPopulateService() {
			public void populate(EdiProcessStatus status) {
				saved.add(status);
			}
		});
		EdiProcessStatus status = saved.get(0);
		assertEquals("in.edi", status.getOriginalFileName());
		assertEquals("CODECO", status.getEdiType());
		assertNotNull(status.getProcessStartDate());
		assertNotNull(status.getProcessCompletedDate());
		// No exception was handled during this run, so the error flag stays false.
		assertFalse(status.isErrorIndicator());
	}

	@Test
	public void exceptionHandlerRecordsTheErrorOrRethrows() throws Exception {
		EdiProcessStatusManageService.initiateEdiProcessStatus("in.edi", "CODECO");
		Exception ex = new Exception("bad line");
		// With false as the last argument, handle records the message, sets the error flag and
		// stamps completion without throwing. The status is then read back from the service.
		ExceptionHandler.handle("test", ex, Level.FINE, false);
		EdiProcessStatus status = EdiProcessStatusManageService.getEdiProcessStatus();
		assertEquals("bad line", status.getErrorMessage());
		assertTrue(status.isErrorIndicator());
		assertNotNull(status.getProcessCompletedDate());
		try {
			// With true, and with the three-argument overload, the very same exception instance
			// comes back out, not a wrapper.
			ExceptionHandler.handle("test", ex, Level.FINE, true);
			fail();
		} catch (Exception thrown) {
			assertSame(ex, thrown);
		}
		try {
			ExceptionHandler.handle("test", ex, Level.FINE);
			fail();
		} catch (Exception thrown) {
			assertSame(ex, thrown);
		}
	}

	@Test
	public void cleanerResetsThePerThreadValues() {
		// Each accessor returns a map that persists between calls, so these entries are still
		// there for doCleaning to clear.
		DomainObjectsMapper.getUnmappedInformation().getGlobalUnmappedInformationMap().put("k", "v");
		FieldCompositService.getFieldVariableValues().put("k", null);
		FieldCompositService.getCrossGroupsValues().put("k", "v");
		ThreadLocalVariableValueCleaner.doCleaning();
		assertTrue(DomainObjectsMapper.getUnmappedInformation().getGlobalUnmappedInformationMap().isEmpty());
		assertTrue(FieldCompositService.getFieldVariableValues().isEmpty());
		assertTrue(FieldCompositService.getCrossGroupsValues().isEmpty());
	}
}
