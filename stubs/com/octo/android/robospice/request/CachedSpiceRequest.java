// Stand-in for RoboSpice's CachedSpiceRequest: a request a SpiceManager has taken.
package com.octo.android.robospice.request;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;

import java.util.concurrent.Future;

public class CachedSpiceRequest<T> {

	public final RequestListener<T> listener;
	public RequestProgress progress;
	public Future<?> future;

	public CachedSpiceRequest(RequestListener<T> listener) {
		this.listener = listener;
	}
}
