/*
 * Checked exception that signals a failed lookup, with or without a message.
 */
package com.jalterex.dictionary;

public final class LookupException extends Exception {
	public LookupException() {
		super();
	}
	public LookupException(String message) {
		super(message);
	}
}
