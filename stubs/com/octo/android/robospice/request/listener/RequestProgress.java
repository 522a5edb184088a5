// Stand-in for RoboSpice's RequestProgress.
package com.octo.android.robospice.request.listener;

/**
 * Holds only a status, unlike RoboSpice's RequestProgress, which also carries a float progress.
 */
public class RequestProgress {

	private final RequestStatus status;

	public RequestProgress(RequestStatus status) {
		this.status = status;
	}

	public RequestStatus getStatus() {
		return status;
	}
}
