/*
 * Puts an object behind a dynamic proxy of one interface, so each call through the proxy runs on
 * the UI thread of the context's current activity. Calls to void methods are posted with
 * runOnUiThread. Calls with a return value go through SyncOnUiThread, and the value from its
 * getResult is returned. Both paths call the real object through invokeAndHandleExceptions.
 */
package com.solsalor.client.ui;

import com.solsalor.client.core.IClientContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RunOnUIThreadInvocationHandler<T> implements InvocationHandler {

	public static <T> T newProxyInstance(final T proxied, final Class<T> interfaceClass,
			final IClientContext clientContext) {
		RunOnUIThreadInvocationHandler<T> handler = new RunOnUIThreadInvocationHandler<T>(proxied, clientContext);
		ClassLoader classLoader = RunOnUIThreadInvocationHandler.class.getClassLoader();

		// Only interfaceClass is implemented, so the proxy can be used only as that interface, and
		// the cast to T is unchecked.
		return (T) Proxy.newProxyInstance(classLoader, new Class[] { interfaceClass }, handler);
	}

	private final T proxied;

	private final IClientContext clientContext;

	public RunOnUIThreadInvocationHandler(final T proxied, IClientContext clientContext) {
		this.proxied = proxied;
		this.clientContext = clientContext;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {

		// Method must have a return type in order to synchronise invocation
		Object result = null;
		// A void call has no result, so it is queued and the proxy returns null without waiting
		// for the call.
		if (isVoid(method)) {
			clientContext.getCurrentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					invokeAndHandleExceptions(method, args);
				}
			});
		} else {
			result = new SyncOnUiThread<Object>(clientContext.getCurrentActivity()) {

				@Override
				public Object run() {
					return invokeAndHandleExceptions(method, args);
				}
			}.getResult();
		}

		return result;
	}

	private boolean isVoid(Method method) {
		return method.getReturnType() == void.class;
	}

	/**
	 * Exceptions from the target of a void call are swallowed. A call that waits for its result
	 * gets the failure instead.
	 */
	private Object invokeAndHandleExceptions(final Method method, final Object[] args) {
		Object ret = null;
		try {
			// args is null for a method with no parameters, which Method.invoke accepts.
			ret = method.invoke(proxied, args);
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			if (!isVoid(method)) {
				// The cause of an InvocationTargetException is unwrapped, so the
				// IllegalStateException carries the target's own exception rather than the
				// reflection wrapper.
				throw new IllegalStateException(e instanceof InvocationTargetException ? e.getCause() : e);
			}
		}
		return ret;
	}
}
