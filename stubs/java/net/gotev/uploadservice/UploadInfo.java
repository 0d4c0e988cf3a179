// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
package net.gotev.uploadservice;

import java.util.List;

public class UploadInfo {

	private final String uploadId;
	private final long elapsedTime;
	private final long uploadedBytes;
	private final long totalBytes;
	private final List<String> successfullyUploadedFiles;

	UploadInfo(String uploadId, long elapsedTime, long uploadedBytes, long totalBytes, List<String> successfullyUploadedFiles) {
		this.uploadId = uploadId;
		this.elapsedTime = elapsedTime;
		this.uploadedBytes = uploadedBytes;
		this.totalBytes = totalBytes;
		this.successfullyUploadedFiles = successfullyUploadedFiles;
	}

	public String getUploadId() {
		return uploadId;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	/** Kilobits per second. */
	public double getUploadRate() {
		return elapsedTime < 1 ? 0 : uploadedBytes * 8.0 / elapsedTime;
	}

	public int getProgressPercent() {
		return totalBytes <= 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
	}

	public List<String> getSuccessfullyUploadedFiles() {
		return successfullyUploadedFiles;
	}
}
