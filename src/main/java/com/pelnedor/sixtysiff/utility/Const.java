/*
 * Named numeric literals of int, long, float, double and byte type, each name spelling out its
 * value, so other code can use a constant instead of writing the number inline.
 */
package com.pelnedor.sixtysiff.utility;

/**
 * Holds only static final primitives, which Java inlines into callers as compile-time constants,
 * so changing a value requires the callers to be recompiled.
 */
public class Const {

	
	/* integer constants */
	public final static int C_1          = 1;
	public final static int C_2          = 2;
	public final static int C_3          = 3;
	public final static int C_4          = 4;
	public final static int C_5          = 5;
	public final static int C_6          = 6;
	public final static int C_7          = 7;
	public final static int C_8          = 8;
	public final static int C_9          = 9;
	public final static int C_10         = 10;
	public final static int C_11         = 11; 
	public final static int C_12         = 12; 
	public final static int C_14         = 14; 
	public final static int C_15         = 15; 
	public final static int C_16         = 16; 
	public final static int C_20         = 20; 
	public final static int C_24         = 24; 
	public final static int C_25         = 25; 
	public final static int C_30         = 30;
	public final static int C_50         = 50; 
	public final static int C_60         = 60; 
	public final static int C_90         = 90; 
	public final static int C_100        = 100;
	public final static int C_200        = 200;
	public final static int C_265        = 265;
	public final static int C_300        = 300;
	public final static int C_400        = 400;
	public final static int C_600        = 600;
	public final static int C_800        = 800;
	public final static int C_1000       = 1000;
	public final static int C_3000		 = 3000;
	public final static int C_9999		 = 9999;
	public final static int C_20000      = 20000;
	/**
	 * The int group is not in ascending order (C_3600 follows C_20000), so search the whole group
	 * before adding a value, to avoid a duplicate.
	 */
	public final static int C_3600		 = 3600;
	public final static int C_86400      = 86400;
	public final static int C_1900       = 1900;
	public final static int C_8192       = 8192;

	/* long constants */
	public final static long C_1024      = 1024L;
	/**
	 * The long group uses the L suffix, so an expression such as C_1000000 times an int is
	 * computed in 64-bit arithmetic and does not overflow at the int range.
	 */
	public final static long C_1000000   = 1000000L;
	public final static long C_3600000   = 3600000L;
	
	
	/* float constants */
	public final static float C_0_3_5    = 0.35f;
	/**
	 * Float names write the decimal point as an underscore between digits: C_0_7_5 is 0.75, and
	 * C_0_3_5 above is 0.35.
	 */
	public final static float C_0_7_5    = 0.75f;
	
	 /* double constants */
	public final static double C_0_0     = 0.0;
	/**
	 * Double names follow the same pattern, so C_2_2 is 2.2 and C_0_5 is 0.5.
	 */
	public final static double C_2_2     = 2.2;
	public final static double C_0_5     = 0.5;
	
	/**
	 * The cast is needed because 0xFF is 255, which is outside the signed byte range; the byte
	 * stores -1, and widening it back to int gives -1 unless it is masked with 0xFF.
	 */
	public final static byte C_0xFF      = (byte)0xFF;
	/**
	 * 0x10 is 16, which fits in a byte, so no cast is needed.
	 */
	public final static byte C_0x10      = 0x10;
    
}
