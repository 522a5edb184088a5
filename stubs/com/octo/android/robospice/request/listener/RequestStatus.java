// Stand-in for RoboSpice's RequestStatus.
package com.octo.android.robospice.request.listener;

public enum RequestStatus {
	LOADING_FROM_NETWORK, COMPLETE
}
