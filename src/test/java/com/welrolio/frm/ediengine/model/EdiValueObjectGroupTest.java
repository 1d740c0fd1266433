/*
 * Checks how EdiValueObjectGroup assigns parent indexes as objects are added one by one, and what
 * its main method prints, captured by swapping System.out.
 */
package com.welrolio.frm.ediengine.model;

import static org.junit.Assert.assertEquals;

import com.welrolio.frm.ediengine.sample.D;
import com.welrolio.frm.ediengine.testmodel.H;
import com.welrolio.frm.ediengine.testmodel.L;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EdiValueObjectGroupTest {

	@Test
	public void repeatedClassClosesTheNestingAboveIt() throws Exception {
		EdiValueObjectGroup group = new EdiValueObjectGroup();
		Object[] objects = {new H(), new L(), new D(), new L()};
		for (Object object : objects) {
			group.addEdiValueObject(new EdiValueObject(object.getClass().getName(), object));
		}
		StringBuilder parents = new StringBuilder();
		for (EdiValueObject valueObject : group.getGroupInstance()) {
			parents.append(valueObject.getParentValueObjectIndex()).append(' ');
		}
		// Parent -1 marks the first object. L nests under H (0) and D under L (1). The second L
		// repeats a class already on the chain, so it returns to H's level and gets 0, not 2.
		assertEquals("-1 0 1 0 ", parents.toString());
	}

	@Test
	public void mainPrintsTheStackDemo() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			EdiValueObjectGroup.main(new String[] {});
		} finally {
			// Restored in finally so a failing main leaves later tests printing normally.
			System.setOut(out);
		}
		assertEquals("2", printed.toString().trim());
	}
}
