/*
 * Client executor that fetches the webservice URL carried by an identification action and forwards
 * the result as a success action. The inner WebserviceConnection opens the connection, reads the
 * whole body and bundles it with the response headers. The executor then adds the provider id and
 * the consumer and channel ids from client memory, and submits the result to the action executor
 * service. A failure is logged and ends the flow without a follow-up action. The returned list is
 * empty in both cases.
 */
package com.solsalor.sdk.billing.flow.operator;

import android.util.Log;
import android.webkit.URLUtil;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.sdk.billing.flow.operator.client.WebserviceIdentificationAction;
import com.solsalor.sdk.billing.flow.operator.server.WebserviceIdentificationSuccessAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class WebserviceIdentificationActionExecutor extends ClientActionExecutor<WebserviceIdentificationAction> {

	@Override
	public List<IAction> execute(WebserviceIdentificationAction action) throws com.solsalor.shared.Error {
		final String url = action.webserviceUrl;
		
		WebserviceConnection webserviceConnection = new WebserviceConnection(url);
		
		WebserviceResponse webserviceResponse;
		try {
			// Any exception, including the wrapping ConnectionException, is caught here. Nothing
			// is sent onward, so a failed fetch never produces a success action.
			webserviceResponse = webserviceConnection.execute();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "failed to call webservice with url '" + url + "'", e);
			return Collections.emptyList();
		}
		
		WebserviceIdentificationSuccessAction webserviceIdentificationSuccessAction = new WebserviceIdentificationSuccessAction();
		webserviceIdentificationSuccessAction.providerId = "operator";
		
		webserviceIdentificationSuccessAction.consumerId = getConsumerId();
		webserviceIdentificationSuccessAction.channelId = getChannelId();
		
		webserviceIdentificationSuccessAction.headers = webserviceResponse.headers;
		webserviceIdentificationSuccessAction.body = webserviceResponse.body;
		
		// The follow-up is dispatched directly rather than returned, which is why the method also
		// returns an empty list on success.
		clientContext.getActionExecutorService().execute(webserviceIdentificationSuccessAction);
		
		return Collections.emptyList();
	}

	/**
	 * Defaults to 0 when memory holds no channel id. Unlike
	 * DigitalWalletPreparePurchaseFlowAction, there is no fallback to a cached value.
	 */
	private int getChannelId() {
		return clientContext.getMemory().getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
	}

	private String getConsumerId() {
		return clientContext.getMemory().getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
	}

	private class WebserviceResponse {

		Map<String, List<String>> headers;
		byte[] body;
	}

	private class WebserviceConnection {

		/**
		 * Connect timeout in milliseconds: 10 * 1000 = 10 seconds.
		 */
		private static final int CONNECT_TIMEOUT = 10 * 1000;

		private final String urlSpecification;

		WebserviceConnection(final String urlSpecification) {
			this.urlSpecification = urlSpecification;
		}

		WebserviceResponse execute() throws ConnectionException {
			DataInputStream dataInputStream = null;
			HttpURLConnection httpURLConnection = null;
			
			try {
				try {
					httpURLConnection = getHttpURLConnection(urlSpecification);
					// getInputStream throws IOException for HTTP error statuses such as 404, so
					// those responses also end in ConnectionException.
					dataInputStream = new DataInputStream(httpURLConnection.getInputStream());

					byte[] body = getBody(dataInputStream);
					
					return createResponse(httpURLConnection, body);
				} catch (Exception e) {
					throw new ConnectionException(e.getMessage(), e);
				} 
			} finally {
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
				if (httpURLConnection != null) {
					try {
						httpURLConnection.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}

		private HttpURLConnection getHttpURLConnection(final String urlSpecification) throws Exception {
			URL url = new URL(urlSpecification);

			HttpURLConnection httpURLConnection;
			// Both branches yield an HttpURLConnection; the HTTPS case is only a narrower cast of
			// what openConnection returns.
			if (URLUtil.isHttpsUrl(urlSpecification)) {
				httpURLConnection = (HttpsURLConnection) url.openConnection();
			} else {
				httpURLConnection = (HttpURLConnection) url.openConnection();
			}

			httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
			return httpURLConnection;
		}
		
		private WebserviceResponse createResponse(HttpURLConnection httpURLConnection, byte[] body) throws Exception {
			WebserviceResponse webserviceResponse = new WebserviceResponse();
			webserviceResponse.body = body;
			webserviceResponse.headers = httpURLConnection.getHeaderFields();
			
			return webserviceResponse;
		}

		private byte[] getBody(DataInputStream dataInputStream) throws Exception {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			final int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length;

			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. For
			// example, a 2500-byte body can arrive as reads of 1024, 1024 and 452 bytes.
			while ((length = dataInputStream.read(buffer)) != -1) {
				dataOutputStream.write(buffer, 0, length);
			}

			dataOutputStream.flush();
			dataOutputStream.close();

			return byteArrayOutputStream.toByteArray();
		}
	}
	
	private class ConnectionException extends Exception {

		ConnectionException(String message, Exception cause) {
			super(message, cause);
		}
	}
}
