/*
 * Sends server actions to a configured endpoint over HTTP and returns the client actions the
 * server sends back, recording each request's timing and outcome as an analytics event. All accept
 * overloads funnel into the list-and-timeout version. If the first action requires GET, its
 * parameters become a query string on the identify URL; otherwise every action is binary-encoded
 * into a POST body to the server URL. The response is decoded by reading a count and then, per
 * action, an id that the registry maps to a class which is instantiated and decodes itself.
 * Failures are mapped to Error codes, and acceptAsynchronously runs the single-action path on an
 * AsyncTask and reports to a completion handler.
 */
package com.solsalor.client.communication;

import android.os.AsyncTask;

import com.solsalor.client.analytics.FlexionAnalytics;
import com.solsalor.client.analytics.event.RequestEvent;
import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IContext;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.communication.IParametersAware;
import com.solsalor.shared.communication.ProductHttpHeader;
import com.solsalor.shared.flow.server.IServerAction;
import com.solsalor.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Provides convenience methods for using the message protocol.
 */
public class ProtocolEndpoint implements IProtocolEndpoint {

	private static final String TAG = "FlexionACS-" + ProtocolEndpoint.class.getSimpleName();

	/**
	 * Used when a caller passes no timeout or one of zero or less; 60 seconds becomes 60000 ms for
	 * both the connect and the read timeout.
	 */
	private static final int TIMEOUT_SECONDS_DEFAULT = 60;

	private final EndpointConfig endpointConfig;
	private final IRegistry registry;
	private final FlexionAnalytics analytics;
	private final IContext context;

	/**
	 * @param endpointConfig The configuration for the endpoint to use.
	 * @param registry       The registry.
	 * @param analytics      Instance to log requests to.
	 */
	public ProtocolEndpoint(EndpointConfig endpointConfig, IRegistry registry, FlexionAnalytics analytics) {
		this.endpointConfig = endpointConfig;
		// The context is taken once from the registry and reused for the product headers and for
		// every decoded client action.
		this.context = registry.getContext();
		this.registry = registry;
		this.analytics = analytics;
	}

	@Override
	public List<IAction> accept(IServerAction serverAction) throws Error {
		return accept(serverAction, TIMEOUT_SECONDS_DEFAULT);
	}

	@Override
	public List<IAction> accept(List<IServerAction> serverActions) throws Error {
		return accept(serverActions, TIMEOUT_SECONDS_DEFAULT);
	}

	@Override
	public List<IAction> accept(IServerAction serverAction, int timeoutSeconds) throws Error {
		// Wraps the single action in a one-element list so it follows the same GET/POST choice as
		// a batch.
		return accept(Arrays.asList(serverAction), timeoutSeconds);
	}

	@Override
	public List<IAction> accept(List<IServerAction> serverActions, int timeoutSeconds) throws Error {
		// Zero or less falls back to the default timeout.
		if (timeoutSeconds <= 0) {
			timeoutSeconds = TIMEOUT_SECONDS_DEFAULT;
		}
		// Replaced by the decoded list only after a 200 response; every failure path throws, so
		// the return below is reached only on success.
		List<IAction> clientActions = Collections.<IAction>emptyList();
		HttpURLConnection http = null;

		final String productType = context.getProductType().name();
		final String productVersion = context.getProductVersion().toVersionString();

		//analytics setup
		RequestEvent requestEvent = new RequestEvent();
		requestEvent.setProductType(productType);
		requestEvent.setProductVersion(productVersion);
		requestEvent.setConfiguredTimeout(timeoutSeconds);
		requestEvent.setActions(getActionIds(serverActions));

		try {
			// Only the first action decides the method; an empty list makes get(0) throw inside
			// the try, which the generic catch reports as CODE_CLIENT_SERVER_INTERACTION_FAILED.
			boolean isGetForFirstAction = isFirstActionGet(serverActions);

			String urlSpecification;

			if (isGetForFirstAction) {
				IServerAction requestAction = serverActions.get(0);
				// On the GET path only the first action's id and parameters are put into the URL;
				// no body is written.
				urlSpecification = getUrlSpecificationForGetRequest(requestAction);
			} else {
				urlSpecification = endpointConfig.getServerUrl();
			}
			URL url = new URL(urlSpecification);

			http = createConnection(url);
			http.setRequestProperty(ProductHttpHeader.X_ACC_PRODUCT_TYPE.getFieldName(), productType);
			http.setRequestProperty(ProductHttpHeader.X_ACC_PRODUCT_VERSION.getFieldName(), productVersion);
			// Redirects are not followed, so a 3xx status fails the HTTP_OK check below and
			// becomes an interaction-failed Error.
			http.setInstanceFollowRedirects(false);

			if (timeoutSeconds > 0) {
				// For example 60 seconds gives 60000 ms, applied separately to connecting and to
				// each read.
				int timeoutMillis = timeoutSeconds * 1000;
				http.setConnectTimeout(timeoutMillis);
				http.setReadTimeout(timeoutMillis);
			}

			// start timed request event
			requestEvent.startTimer();

			if (isGetForFirstAction) {
				http.setRequestMethod("GET");
			} else {
				// The body is built before the headers are set so Content-Length can state its
				// exact byte size.
				byte[] serverActionsEncoded = encode(serverActions);
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestProperty("Content-Type", "application/octet-stream");
				http.setRequestProperty("Content-Length", String.valueOf(serverActionsEncoded.length));
				http.setRequestProperty("Connection", "close");

				// Writing the body through the connection's output stream sends the request before
				// the response code is read.
				OutputStream out = http.getOutputStream();
				out.write(serverActionsEncoded);
				out.flush();
			}

			// Check that we got an ok HTTP response if not throw an exception to go to the catch block.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any non-200 status is thrown here so that the generic catch below records
				// "failed to send request" and maps it to the interaction-failed code.
				throw new Exception("Communication error! HTTP response code: " + http.getResponseCode());
			}

			InputStream in = http.getInputStream();
			clientActions = decode(in);

			// Successful - set the "ok" result.
			requestEvent.setResult("ok");

		} catch (SocketTimeoutException e) {
			requestEvent.setResult("connection timed out");
			// Connect and read timeouts get their own error code; this catch must stay before the
			// generic Exception catch or it would never be reached.
			throw new Error(Error.CODE_CLIENT_SERVER_CONNECTION_TIMED_OUT);
		} catch (Exception e) {
			requestEvent.setResult("failed to send request");
			// Everything else, including a malformed URL, I/O and decode errors, a non-200 status
			// and an action that cannot build a GET URL, maps to this one code.
			throw new Error(Error.CODE_CLIENT_SERVER_INTERACTION_FAILED);
		} finally {
			// The timer stops and the event is logged on success and on both failure paths, so a
			// thrown Error never skips analytics.
			requestEvent.stopTimer();
			if (http != null) {
				http.disconnect();
			}
			analytics.log(requestEvent);
		}

		return clientActions;
	}

	/**
	 * Protected so a subclass can substitute the connection that accept configures and uses.
	 */
	protected HttpURLConnection createConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	private boolean isFirstActionGet(List<IServerAction> serverActions) {
		return serverActions.get(0).requiresGET();
	}

	@Override
	public void acceptAsynchronously(final IServerAction serverAction, final ICompletionHandler handler) {
		new AsynchronousTask(handler).execute(serverAction);
	}

	/**
	 * Gets the url specification for the GET client request. It must be ensured that the
	 * offerParameters() will not have parameters with names in the standard Identification message
	 * protocol. Result of method is determined from the server configuration and the action class's
	 * parameters.
	 *
	 * @param requestAction The action that provides the parameters.
	 * @return The url specification.
	 */
	private String getUrlSpecificationForGetRequest(IServerAction requestAction) {
		// An action that requires GET must also supply its parameters; otherwise this throws and
		// accept reports an interaction failure.
		if (!(requestAction instanceof IParametersAware)) {
			throw new IllegalStateException();
		}
		IParametersAware parametersAware = (IParametersAware) requestAction;
		Map<String, String> parameters = parametersAware.offerParameters();

		String encodedParameters = UrlUtil.urlEncodeUtf8(parameters);

		String identifyServerUrl = endpointConfig.getIdentifyServerUrl();
		StringBuilder urlSpecification = new StringBuilder();
		// With identify URL B, action id 7 and encoded parameters E, this builds "B?actionid=7&E";
		// if B already contains "?", it is joined with "&" instead.
		urlSpecification.append(identifyServerUrl)
						.append(identifyServerUrl.contains("?") ? "&" : "?");
		urlSpecification.append("actionid")
						.append("=")
						.append(requestAction.getId())
						.append("&")
						.append(encodedParameters);

		return urlSpecification.toString();
	}

	private byte[] encode(List<IServerAction> serverActions) throws IOException {
		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		// The count goes through write(int), so the body starts with a single count byte followed
		// by each action's encoding in list order.
		bufferStream.write(serverActions.size());

		for (IAction serverAction : serverActions) {
			byte[] encodedAction = encode(serverAction);
			bufferStream.write(encodedAction);
		}

		return bufferStream.toByteArray();
	}

	private byte[] encode(IAction action) throws IOException {
		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		DataOutputStream bufferDataOutputStream = new DataOutputStream(bufferStream);
		// Each action is framed as a four-byte big-endian id followed by whatever the action
		// writes; no per-action length is written, so boundaries depend on each action's own
		// encoding.
		bufferDataOutputStream.writeInt(action.getId());
		action.encode(bufferDataOutputStream);
		bufferDataOutputStream.flush();
		return bufferStream.toByteArray();
	}

	@Override
	public List<IAction> decode(InputStream in) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(in);
		// The response count is a four-byte int; counts above 10000 are rejected before any
		// allocation, and zero or negative yields an empty list.
		int clientActionsSequenceLength = dataInputStream.readInt();
		if (clientActionsSequenceLength > 10000) {
			throw new IOException("Too many client actions, stop processing.");
		}

		List<IAction> clientActions;
		if (clientActionsSequenceLength > 0) {
			clientActions = new ArrayList<IAction>(clientActionsSequenceLength);
			for (int i = 0; i < clientActionsSequenceLength; i++) {
				// Any failure to instantiate an action discards all decoded actions.
				try {
					Integer clientActionId = dataInputStream.readInt();
					// An id with no registered class is skipped without consuming any of its body
					// bytes; the loop then reads the next id from the bytes that follow.
					Class<IAction> clientActionClass = registry.getActionClass(clientActionId);
					if (clientActionClass != null) {
						// The class needs an accessible no-argument constructor; the context is
						// supplied before decode so decoding can use it.
						IAction clientAction = clientActionClass.newInstance();
						clientAction.acceptContext(context);
						clientAction.decode(dataInputStream);
						clientActions.add(clientAction);
					}
				} catch (ClassNotFoundException e) {
					// Unlike these reflection failures, an IOException from a short or malformed
					// stream propagates, and accept turns it into an interaction-failed Error.
					return new ArrayList<IAction>(0);
				} catch (IllegalAccessException e) {
					return new ArrayList<IAction>(0);
				} catch (InstantiationException e) {
					return new ArrayList<IAction>(0);
				}
			}
		} else {
			clientActions = new ArrayList<IAction>(0);
		}
		return clientActions;
	}

	private List<Integer> getActionIds(List<IServerAction> serverActions) {
		List<Integer> actionIds = new ArrayList<Integer>();
		for (IServerAction serverAction : serverActions) {
			// Ids are kept in request order, so the event's action-1, action-2 parameters match
			// the order the actions were sent.
			actionIds.add(serverAction.getId());
		}
		return actionIds;
	}

	/**
	 * doInBackground runs on a worker thread, so the completion handler's callbacks are invoked on
	 * that thread, not on the UI thread.
	 */
	private class AsynchronousTask extends AsyncTask<IServerAction, Object, Object> {

		final ICompletionHandler completionHandler;

		private AsynchronousTask(ICompletionHandler completionHandler) {
			this.completionHandler = completionHandler;
		}

		@Override
		protected Object doInBackground(IServerAction... params) {
			try {
				IServerAction serverAction = params[0];
				// Uses the default 60-second timeout; with a null handler the call still runs and
				// logs analytics, but its result or Error is dropped.
				List<IAction> clientActions = ProtocolEndpoint.this.accept(serverAction);
				if (completionHandler != null) {
					completionHandler.onComplete(clientActions);
				}
			} catch (Error e) {
				if (completionHandler != null) {
					completionHandler.onFailure(e);
				}
			}
			return null;
		}
	}
}
