package com.solsalor.sdk.test.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds to a service of another app and hands its binder interface to callers. The binding is
 * kept for later calls until closeConnection.
 */
abstract class AbsRemoteServiceConnection<T extends IInterface> implements ServiceConnection {

	interface IRemoteConnection<T> {
		void onTimeout();

		void onConnected(T api);
	}

	private static final long TIMEOUT_SECONDS = 10;

	private final Context context;
	private final Intent serviceIntent;
	private boolean bound;
	private T api;
	private CountDownLatch connected = new CountDownLatch(1);

	AbsRemoteServiceConnection(Context context, Intent serviceIntent) {
		this.context = context;
		this.serviceIntent = serviceIntent;
	}

	abstract T asInterface(IBinder binder);

	/**
	 * Blocks until the service is connected, so it must not run on the main thread, where the
	 * connection arrives.
	 */
	void connect(IRemoteConnection<T> remoteConnection) {
		final CountDownLatch latch;
		final boolean isBound;
		synchronized (this) {
			if (!bound) {
				bound = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
			}
			isBound = bound;
			latch = connected;
		}
		try {
			if (isBound && latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				final T current = api;
				if (current != null) {
					remoteConnection.onConnected(current);
					return;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		remoteConnection.onTimeout();
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		api = asInterface(binder);
		connected.countDown();
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		api = null;
		connected = new CountDownLatch(1);
	}

	synchronized void closeConnection() {
		if (bound) {
			context.unbindService(this);
			bound = false;
			api = null;
			connected = new CountDownLatch(1);
		}
	}
}
