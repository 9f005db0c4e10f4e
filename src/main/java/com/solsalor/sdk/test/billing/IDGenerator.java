package com.solsalor.sdk.test.billing;

import java.util.UUID;

/**
 * Random ids, so ids stay unique across restarts while purchases persist.
 */
class IDGenerator {

	static String newOrderID() {
		return "order." + UUID.randomUUID();
	}

	static String newTokenID() {
		return UUID.randomUUID().toString();
	}
}
