package com.solsalor.client.analytics.event;

import com.solsalor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event for measuring request speed.
 */
public class RequestEvent extends BaseEvent {

	// Defaulted values
	private List<Integer> actionIds = new ArrayList<Integer>();
	/**
	 * Stored in whatever unit the caller passes. ProtocolEndpoint passes seconds.
	 */
	private int configuredTimeOut;
	private String result;

	// Set through startTimer()
	private long startTime = System.currentTimeMillis();

	// Set through stopTimer()
	private long endTime;

	public RequestEvent() {
	}

	/**
	 * The list is kept by reference. A null list makes getEventParameters throw.
	 */
	public void setActions(List<Integer> actionIds) {
		this.actionIds = actionIds;
	}

	/**
	 * Sets the start time to the current system time.
	 */
	public void startTimer() {
		// startTime is already set at construction. Calling this moves the start to now.
		startTime = System.currentTimeMillis();
	}

	/**
	 * Sets the end time to the current system time.
	 */
	public void stopTimer() {
		endTime = System.currentTimeMillis();
	}

	public void setConfiguredTimeout(int configuredTimeOut) {
		this.configuredTimeOut = configuredTimeOut;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String getName() {
		return "request";
	}

	@Override
	Map<String, String> getEventParameters() {
		long timeTaken = getTimeTaken();
		String timeTakenInMilliseconds = String.valueOf(timeTaken);
		String configuredTimeout = String.valueOf(configuredTimeOut);

		Map<String, String> parameters = new HashMap<String, String>();

		//
		// The standard analytics parameters.
		//

		parameters.put("timeTakenInMilliseconds", timeTakenInMilliseconds);
		parameters.put("configuredTimeout", configuredTimeout);

		//
		// Put in the action ids.
		//

		for (int i = 0; i < actionIds.size(); i++) {
			Integer actionId = actionIds.get(i);
			// Keys are 1-based, so ids [3, 7] give "action-1"="3" and "action-2"="7". A null id
			// gives "null".
			parameters.put("action-" + (i + 1), String.valueOf(actionId));
		}

		// A null result is coerced to an empty string.
		parameters.put("result", StringUtil.coerceToEmptyIfNull(this.result));

		return parameters;
	}

	private long getTimeTaken() {
		// Without stopTimer, endTime stays 0 and the time taken is reported as 0, not as a
		// negative value.
		if (startTime == 0 || endTime == 0) {
			return 0;
		}

		return endTime - startTime;
	}
}
