/**
 * Replacement of ksoap2's HttpTransportSE (ksoap2 is not served by Maven Central): posts the
 * envelope to the service's URL over HttpURLConnection and hands the answer back to it.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	/**
	 * Ignored here; ksoap2 keeps request and response dumps when it is set.
	 */
	public boolean debug;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.toXml().getBytes(StandardCharsets.UTF_8));
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + status + " from " + url);
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
