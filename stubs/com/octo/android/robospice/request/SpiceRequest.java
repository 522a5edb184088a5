// Stand-in for RoboSpice's SpiceRequest: loads its result with the RestTemplate the SpiceManager gives it.
package com.octo.android.robospice.request;

import org.springframework.web.client.RestTemplate;

public abstract class SpiceRequest<T> {

	public RestTemplate restTemplate;

	public abstract T loadDataFromNetwork() throws Exception;
}
