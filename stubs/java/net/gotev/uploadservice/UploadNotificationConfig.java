// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
// Shows no notification: its setters take the settings and keep nothing.
package net.gotev.uploadservice;

import android.content.Intent;

/**
 * Returns itself from every setter for chaining, whereas the library's class stores each value to
 * build the upload notification.
 */
public class UploadNotificationConfig {

	public UploadNotificationConfig setIcon(int icon) {
		return this;
	}

	public UploadNotificationConfig setCompletedIcon(int completedIcon) {
		return this;
	}

	public UploadNotificationConfig setErrorIcon(int errorIcon) {
		return this;
	}

	public UploadNotificationConfig setTitle(String title) {
		return this;
	}

	public UploadNotificationConfig setInProgressMessage(String inProgressMessage) {
		return this;
	}

	public UploadNotificationConfig setCompletedMessage(String completedMessage) {
		return this;
	}

	public UploadNotificationConfig setErrorMessage(String errorMessage) {
		return this;
	}

	public UploadNotificationConfig setAutoClearOnSuccess(boolean autoClearOnSuccess) {
		return this;
	}

	public UploadNotificationConfig setClickIntent(Intent clickIntent) {
		return this;
	}

	public UploadNotificationConfig setClearOnAction(boolean clearOnAction) {
		return this;
	}

	public UploadNotificationConfig setRingToneEnabled(boolean ringToneEnabled) {
		return this;
	}
}
