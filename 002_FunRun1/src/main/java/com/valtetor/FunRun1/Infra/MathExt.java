package com.valtetor.FunRun1.Infra;

/**
 * CLEAN: oziroma EXTEND ampak po mojem slabo naredena support za java.math klas
 */
public class MathExt {
	// cetrtina sinusa, da ne bo toliko preracunavanja
	private static final int []  quarter_sin = new int [] {
		0, 87, 174, 258, 342, 423, 500, 574, 643, 707, 
		766, 819, 866, 906, 939, 966, 985, 996, 1000 };
	/**
	 * vrne  v stopinjah sin(x)* 1000
	 */
	public static int sin(int  x) {
		// Angles are truncated to 5-degree steps, and adding 3600 keeps x valid down to -3600. For
		// x = 100: index 20, quarter 1, quarter_sin[16] = 985.
		int index = (x + 3600)% 360 / 5;
		int quarter = index/18;

		switch (quarter) {
		case 0: return  quarter_sin[index%18];
		case 1: return quarter_sin[18-index%18];
		case 2: return - quarter_sin[index%18];
		case 3: return - quarter_sin[18-index%18];
		}

		MyError.myAssert(false, "Error MathExt.sin");
		return 0;
	}

	/**
	 * vrne  v stopinjah cos(x)* 1000
	 */
	public static int cos(int  x) {
		return sin (90 - x);
	}

	/**
	 * vrne n*n
	 */
	public static int sqr(int n) {
		return n*n;
	}
}
