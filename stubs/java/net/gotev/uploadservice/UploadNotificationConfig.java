// Stand-in for the upload service library (net.gotev uploadservice): a small working replacement.
// Shows no notification: it only holds the settings it is given.
package net.gotev.uploadservice;

import android.content.Intent;

public class UploadNotificationConfig {

	private int icon, completedIcon, errorIcon;
	private String title, inProgressMessage, completedMessage, errorMessage;
	private boolean autoClearOnSuccess, clearOnAction, ringToneEnabled;
	private Intent clickIntent;

	public UploadNotificationConfig setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public UploadNotificationConfig setCompletedIcon(int completedIcon) {
		this.completedIcon = completedIcon;
		return this;
	}

	public UploadNotificationConfig setErrorIcon(int errorIcon) {
		this.errorIcon = errorIcon;
		return this;
	}

	public UploadNotificationConfig setTitle(String title) {
		this.title = title;
		return this;
	}

	public UploadNotificationConfig setInProgressMessage(String inProgressMessage) {
		this.inProgressMessage = inProgressMessage;
		return this;
	}

	public UploadNotificationConfig setCompletedMessage(String completedMessage) {
		this.completedMessage = completedMessage;
		return this;
	}

	public UploadNotificationConfig setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public UploadNotificationConfig setAutoClearOnSuccess(boolean autoClearOnSuccess) {
		this.autoClearOnSuccess = autoClearOnSuccess;
		return this;
	}

	public UploadNotificationConfig setClickIntent(Intent clickIntent) {
		this.clickIntent = clickIntent;
		return this;
	}

	public UploadNotificationConfig setClearOnAction(boolean clearOnAction) {
		this.clearOnAction = clearOnAction;
		return this;
	}

	public UploadNotificationConfig setRingToneEnabled(boolean ringToneEnabled) {
		this.ringToneEnabled = ringToneEnabled;
		return this;
	}
}
