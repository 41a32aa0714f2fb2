package com.valtetor.FunRun1.Infra;

/**
 * math routines. Angles are in degrees.
 * all from integer calculations, so fast.
 */


public class MathExt {

    private static final int sinTable[] = new int[] { 0, 87, 174, 258, 342, 423, 500, 574, 643, 707, 766, 819, 866, 906, 939, 966, 985, 996, 1000 };
    
    //================================================================================
    // sin, cos, square
    //================================================================================
    
    /**
     * integer sine, in thousandths
     */
    public static int sin (int i_angleDeg)
    {
        // Correct for angles from -3600 upward; the % then yields 0..359.
        int angle2 = (i_angleDeg+3600)%360;
        // The resolution is 5 degrees, truncated. sin(100): step 20, oct 1, fine 2, giving
        // sinTable[16] = 985.
        int step = angle2/5;
        int oct = step/18;
        int fineAngle = step%18;
        switch (oct) {
            case 0: return   sinTable[fineAngle];
            case 1: return  sinTable[18-fineAngle];
            case 2: return -sinTable[fineAngle];
            case 3: return -sinTable[18-fineAngle];
            default: MyError.check(false,"Error MathExt.sin"); return 0;
        }
    }
    
    /**
     * integer cosine, in thousandths
     */
    public static int cos (int i_angleDeg)
    {
        int angle2 = 90-i_angleDeg;     // cosine is the sine of the complement
        return sin(angle2);
    }
    
    public static int square (int x) { return x*x; }
    

}
