// Stand-in for RoboSpice's RequestListener.
package com.octo.android.robospice.request.listener;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface RequestListener<T> {

	void onRequestFailure(SpiceException spiceException);

	void onRequestSuccess(T result);
}
