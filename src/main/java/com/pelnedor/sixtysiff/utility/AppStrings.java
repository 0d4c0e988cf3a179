/*
 * Holds one user-facing message for when the network is unavailable.
 */
package com.pelnedor.sixtysiff.utility;

public class AppStrings {

	public static final String NETWORK_ERROR_MESSAGE = "Network not available, please check your device network and try again.";

}
