// Stand-in for RoboSpice's SpiceServiceListener.
package com.octo.android.robospice.request.listener;

import com.octo.android.robospice.request.CachedSpiceRequest;

public interface SpiceServiceListener {

	/**
	 * Holds only the request progress, while RoboSpice's context also carries the thread that runs
	 * the request.
	 */
	class RequestProcessingContext {
		private final RequestProgress requestProgress;

		public RequestProcessingContext(RequestProgress requestProgress) {
			this.requestProgress = requestProgress;
		}

		public RequestProgress getRequestProgress() {
			return requestProgress;
		}
	}

	void onRequestAdded(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestAggregated(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestNotFound(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestProgressUpdated(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestSucceeded(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestFailed(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestCancelled(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onRequestProcessed(CachedSpiceRequest<?> request, RequestProcessingContext context);
	void onServiceStopped();
}
