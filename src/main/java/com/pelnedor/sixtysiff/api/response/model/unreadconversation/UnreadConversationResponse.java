package com.pelnedor.sixtysiff.api.response.model.unreadconversation;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

/**
 * Gson maps the server's JSON envelope onto this class. "sv_meta" carries the status and
 * "sv_result" the payload, and either field stays null when its key is absent.
 */
public class UnreadConversationResponse extends ServerResponse implements Serializable {

	@SerializedName("sv_meta")
	private Sv_meta	sv_meta;

	@SerializedName("sv_result")
	private Sv_result	sv_result;

	/**
	 * @return the sv_meta
	 */
	public Sv_meta getSv_meta() {
		return sv_meta;
	}

	/**
	 * @param sv_meta
	 *            the sv_meta to set
	 */
	public void setSv_meta(Sv_meta sv_meta) {
		this.sv_meta = sv_meta;
	}

	/**
	 * @return the sv_result
	 */
	public Sv_result getSv_result() {
		return sv_result;
	}

	/**
	 * @param sv_result
	 *            the sv_result to set
	 */
	public void setSv_result(Sv_result sv_result) {
		this.sv_result = sv_result;
	}

	public static class Sv_meta implements Serializable {

		/**
		 * This is a primitive, so a missing "sv_error_code" reads as 0 rather than null.
		 */
		@SerializedName("sv_error_code")
		private int	sv_error_code;

		@SerializedName("sv_message")
		private String	sv_message;

		/**
		 * @return the sv_error_code
		 */
		public int getSv_error_code() {
			return sv_error_code;
		}

		/**
		 * @param sv_error_code
		 *            the sv_error_code to set
		 */
		public void setSv_error_code(int sv_error_code) {
			this.sv_error_code = sv_error_code;
		}

		/**
		 * @return the sv_message
		 */
		public String getSv_message() {
			return sv_message;
		}

		/**
		 * @param sv_message
		 *            the sv_message to set
		 */
		public void setSv_message(String sv_message) {
			this.sv_message = sv_message;
		}

	}

	public static class Sv_result implements Serializable {

		/**
		 * The count arrives as text and nothing here converts it, so a non-numeric value passes
		 * through unchanged.
		 */
		@SerializedName("sv_unread_count")
		private String	sv_unread_count;

		/**
		 * @return the sv_unread_count
		 */
		public String getSv_unread_count() {
			return sv_unread_count;
		}

		/**
		 * @param sv_unread_count
		 *            the sv_unread_count to set
		 */
		public void setSv_unread_count(String sv_unread_count) {
			this.sv_unread_count = sv_unread_count;
		}

	}

}
