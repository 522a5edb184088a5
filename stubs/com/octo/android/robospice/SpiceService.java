// Stand-in for RoboSpice's SpiceService: builds the RestTemplate for the requests.
package com.octo.android.robospice;

import org.springframework.web.client.RestTemplate;

public abstract class SpiceService {

	public abstract RestTemplate createRestTemplate();
}
