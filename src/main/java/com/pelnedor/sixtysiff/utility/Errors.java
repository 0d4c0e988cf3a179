/*
 * Error codes that each carry an Android string resource id for their message, with 0 meaning no
 * message.
 */
package com.pelnedor.sixtysiff.utility;

import com.pelnedor.sixtysiff.R;

public enum Errors {


	NO_ERROR(0),
	DOWNLOADING_ERROR(R.string.error_msg_unable_to_download),
	VERY_OLD_FILE_NOT_DECRYPTED(R.string.error_msg_decryption_failed);


	private int errorValue;

	public int value(){
		return this.errorValue;
	}

	Errors(int val){
		this.errorValue=val;
	}

	/**
	 * Looks up by declaration position, not by value(): 1 gives DOWNLOADING_ERROR, and an index
	 * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	public static Errors getError(int ordinal) {
		return values()[ordinal];
	}
}
