/*
 * Abstract generator; subclasses implement generate to produce identifiers.
 */
package com.welrolio.frm.ediengine.utils;

public abstract class IDGenerator<T> {

	public abstract <T> T generate();

}
