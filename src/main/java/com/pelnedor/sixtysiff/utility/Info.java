/*
 * A plain mutable holder for a transfer's finished and total byte counts and its speed.
 */
package com.pelnedor.sixtysiff.utility;

public class Info {

	public int hadfinishByte;

	public int totalByte;

	public double speed;

}
