// Stand-in for RoboSpice's SpiceManager: runs requests on a background thread, caches their results by key.
package com.octo.android.robospice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestStatus;
import com.octo.android.robospice.request.listener.SpiceServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.web.client.RestTemplate;

public class SpiceManager {

	private interface Event {
		void tell(SpiceServiceListener listener, CachedSpiceRequest<?> request,
				SpiceServiceListener.RequestProcessingContext context);
	}

	private final Class<? extends SpiceService> serviceClass;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Object, Object[]> cache /* key: {time stored, result} */ = new ConcurrentHashMap<>();
	private final List<CachedSpiceRequest<?>> pending = new ArrayList<>();
	private final List<SpiceServiceListener> listeners = new ArrayList<>();
	private RestTemplate restTemplate;
	private ExecutorService executor;

	public SpiceManager(Class<? extends SpiceService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public void start(Context context) {
		try {
			// Instantiates the service class directly with no Android service bound, unlike
			// RoboSpice, which binds the SpiceService declared for the app.
			restTemplate = serviceClass.newInstance().createRestTemplate();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		executor = Executors.newSingleThreadExecutor();
	}

	public void shouldStop() {
		executor.shutdownNow();
		for (SpiceServiceListener listener : listeners) {
			listener.onServiceStopped();
		}
		listeners.clear();
	}

	public void addSpiceServiceListener(SpiceServiceListener listener) {
		listeners.add(listener);
	}

	public int getPendingRequestCount() {
		return pending.size();
	}

	public void removeAllDataFromCache() {
		cache.clear();
	}

	public void cancelAllRequests() {
		for (CachedSpiceRequest<?> request : pending) {
			request.future.cancel(true);
			tell(request, SpiceServiceListener::onRequestCancelled);
		}
		pending.clear();
	}

	public <T> void getFromCacheAndLoadFromNetworkIfExpired(SpiceRequest<T> spiceRequest, Object cacheKey,
			long cacheDuration, RequestListener<T> listener) {
		CachedSpiceRequest<T> request = new CachedSpiceRequest<>(listener);
		pending.add(request);
		tell(request, SpiceServiceListener::onRequestAdded);
		request.future = executor.submit(() -> {
			Object[] cached = cache.get(cacheKey);
			// A cacheDuration of 0 never passes this check here, so the request always goes to the
			// network; RoboSpice treats 0, its ALWAYS_RETURNED, as a cached result that never
			// expires.
			if (cached != null && System.currentTimeMillis() - (Long) cached[0] < cacheDuration) {
				deliver(request, (T) cached[1], null);
				return;
			}
			mainHandler.post(() -> progress(request, RequestStatus.LOADING_FROM_NETWORK));
			try {
				spiceRequest.restTemplate = restTemplate;
				T result = spiceRequest.loadDataFromNetwork();
				cache.put(cacheKey, new Object[] { System.currentTimeMillis(), result });
				deliver(request, result, null);
			} catch (Exception e) {
				deliver(request, null, new SpiceException(e));
			}
		});
	}

	private <T> void deliver(CachedSpiceRequest<T> request, T result, SpiceException failure) {
		mainHandler.post(() -> {
			if (!pending.contains(request)) {
				return; // cancelled
			}
			progress(request, RequestStatus.COMPLETE);
			pending.remove(request);
			if (failure == null) {
				request.listener.onRequestSuccess(result);
				tell(request, SpiceServiceListener::onRequestSucceeded);
			} else {
				request.listener.onRequestFailure(failure);
				tell(request, SpiceServiceListener::onRequestFailed);
			}
			tell(request, SpiceServiceListener::onRequestProcessed);
		});
	}

	private void progress(CachedSpiceRequest<?> request, RequestStatus status) {
		request.progress = new RequestProgress(status);
		tell(request, SpiceServiceListener::onRequestProgressUpdated);
	}

	private void tell(CachedSpiceRequest<?> request, Event event) {
		for (SpiceServiceListener listener : listeners) {
			event.tell(listener, request, new SpiceServiceListener.RequestProcessingContext(request.progress));
		}
	}
}
