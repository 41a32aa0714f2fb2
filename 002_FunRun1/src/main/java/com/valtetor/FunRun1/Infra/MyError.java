package com.valtetor.FunRun1.Infra;

/**
 * Mi razred za poslovnike
 */

public class MyError {
	/**
	 * Za preverjanje pravilnosti; ce pogoj ne drzi,
	 * izpise sporocilo in vrze Error
	 */
	public static void  myAssert(boolean p, String mess) throws java.lang.Error {
		if (!p)  {
			System.out.println("assert: " + mess);
			// This throws Error rather than Exception, so catch (Exception) blocks do not stop it.
			throw new java.lang.Error(mess);
		}
	}

}
