// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
// startUpload posts the parameters and files as multipart/form-data through OkHttp on a background
// thread and reports to the delegate on the main thread.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class MultipartUploadRequest {

	private static final String TAG = "MultipartUploadRequest";

	private final URL serverUrl;
	private final String uploadId = UUID.randomUUID().toString();
	private final List<String[]> parameters = new ArrayList<>();
	private final List<String[]> files = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Charset charset = StandardCharsets.US_ASCII;
	private String userAgent;
	private boolean autoDeleteFiles;
	private int maxRetries;
	private UploadStatusDelegate delegate;

	/**
	 * The context is not kept; the upload library needs it to start its own upload service, which
	 * this stub never uses.
	 */
	public MultipartUploadRequest(Context context, String serverUrl) throws MalformedURLException {
		this.serverUrl = new URL(serverUrl);
	}

	public MultipartUploadRequest addParameter(String name, String value) {
		parameters.add(new String[] { name, value });
		return this;
	}

	public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException("Could not find file at path: " + path);
		}
		files.add(new String[] { path, parameterName });
		return this;
	}

	/** No notification is shown. */
	public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
		return this;
	}

	public MultipartUploadRequest setCustomUserAgent(String customUserAgent) {
		userAgent = customUserAgent;
		return this;
	}

	public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDeleteFiles) {
		this.autoDeleteFiles = autoDeleteFiles;
		return this;
	}

	/** OkHttp sends a body of known length with a Content-Length header, so this holds either way. */
	public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
		return this;
	}

	public MultipartUploadRequest setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
		return this;
	}

	public MultipartUploadRequest setUtf8Charset() {
		charset = StandardCharsets.UTF_8;
		return this;
	}

	public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * Runs the upload on a new plain thread instead of handing it to the library's UploadService,
	 * so no notification is shown, nothing can stop it through that service, and onCancelled is
	 * never called.
	 */
	public String startUpload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}).start();
		return uploadId;
	}

	private void upload() {
		final long start = System.currentTimeMillis();
		List<String> uploaded = new ArrayList<>();
		try {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (String[] parameter : parameters) {
				builder.addFormDataPart(parameter[0], null, RequestBody.create(null, parameter[1].getBytes(charset)));
			}
			for (String[] file : files) {
				File f = new File(file[0]);
				String type = URLConnection.guessContentTypeFromName(f.getName());
				builder.addFormDataPart(file[1], f.getName(),
						RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
			}
			final MultipartBody body = builder.build();
			final long total = body.contentLength();
			RequestBody progressBody = new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() throws IOException {
					return total;
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
						long sent;
						int percent = -1;

						@Override
						public void write(Buffer source, long byteCount) throws IOException {
							super.write(source, byteCount);
							sent += byteCount;
							if (delegate != null && (int) (sent * 100 / total) != percent) {
								percent = (int) (sent * 100 / total);
								final UploadInfo info = new UploadInfo(uploadId, System.currentTimeMillis() - start, sent, total,
										Collections.<String>emptyList());
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										delegate.onProgress(info);
									}
								});
							}
						}
					});
					body.writeTo(counting);
					counting.flush();
				}
			};
			Request.Builder request = new Request.Builder().url(serverUrl).post(progressBody);
			if (userAgent != null) {
				request.header("User-Agent", userAgent);
			}
			OkHttpClient client = new OkHttpClient();
			Response response = null;
			// Retries only when the call throws an I/O error, at once with no pause, for up to
			// maxRetries more tries; the library's upload service waits longer after each failed
			// try.
			for (int attempt = 0; response == null; attempt++) {
				try {
					response = client.newCall(request.build()).execute();
				} catch (IOException e) {
					if (attempt >= maxRetries) {
						throw e;
					}
				}
			}
			Map<String, String> headers = new LinkedHashMap<>();
			for (String name : response.headers().names()) {
				headers.put(name, response.header(name));
			}
			final ServerResponse serverResponse = new ServerResponse(response.code(), response.body().bytes(), headers);
			response.close();
			Logger.debug(TAG, "Upload " + uploadId + " answered HTTP " + serverResponse.getHttpCode());
			if (serverResponse.getHttpCode() >= 200 && serverResponse.getHttpCode() < 400) {
				for (String[] file : files) {
					uploaded.add(file[0]);
					if (autoDeleteFiles) {
						new File(file[0]).delete();
					}
				}
				final UploadInfo info = new UploadInfo(uploadId, System.currentTimeMillis() - start, total, total, uploaded);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (delegate != null) {
							delegate.onCompleted(info, serverResponse);
						}
					}
				});
			} else {
				throw new IOException("Server answered HTTP " + serverResponse.getHttpCode() + ": " + serverResponse.getBodyAsString());
			}
		} catch (final Exception e) {
			Logger.debug(TAG, "Upload " + uploadId + " failed: " + e);
			final UploadInfo info = new UploadInfo(uploadId, System.currentTimeMillis() - start, 0, 0, uploaded);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (delegate != null) {
						delegate.onError(info, e);
					}
				}
			});
		}
	}
}
