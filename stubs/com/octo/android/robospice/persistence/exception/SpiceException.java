// Stand-in for RoboSpice's SpiceException.
package com.octo.android.robospice.persistence.exception;

public class SpiceException extends Exception {

	public SpiceException(Throwable cause) {
		super(cause);
	}
}
