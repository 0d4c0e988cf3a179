// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
package net.gotev.uploadservice;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ServerResponse {

	private final int httpCode;
	private final byte[] body;
	private final Map<String, String> headers;

	ServerResponse(int httpCode, byte[] body, Map<String, String> headers) {
		this.httpCode = httpCode;
		this.body = body;
		this.headers = headers;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public byte[] getBody() {
		return body;
	}

	public String getBodyAsString() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
