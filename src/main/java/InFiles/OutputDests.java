/*
 * Constants naming output destinations by integer code, plus arrays grouping the codes used by
 * each kind of input. The codes run from 1 to 18, but M06SPLT is 17, so the split markets are not
 * contiguous. Code should walk the arrays rather than a numeric range.
 */
package InFiles;

/****************************************************************************
 * Interface listing Output Destinations, their coresponding number codes,
 * and various array codes of commonly used output destination groups.
 */

public interface OutputDests
{
   public static final String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 09:28:42  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.0  $";
   public static final String LASTMODIFIEDBY      = "$Author:   user01  $";
   public static final String SOURCETAG          = "$Name: v26_1 $";

   public  static final  int   M01SPLT   = 1;
   public  static final  int   M02SPLT   = 2;
   public  static final  int   M03SPLT   = 3;
   public  static final  int   M04SPLT   = 4;
   public  static final  int   M05SPLT   = 5;
   /**
    * Numbered 17, after DATA's 16, so split codes cannot be looped as 1 to 6.
    */
   public  static final  int   M06SPLT   = 17;

   public  static final  int   DROP      = 6;
   public  static final  int   ERROR     = 7;

   public  static final  int USAGE_G1    = 8;
   public  static final  int USAGE_G2    = 9;
   public  static final  int USAGE_G3    = 10;
   public  static final  int USAGE_G4    = 11;
   public  static final  int USAGE_G5    = 12;
   public  static final  int USAGE_G6    = 13;
   public  static final  int USAGE_G7    = 14;
   public  static final  int USAGE_G8    = 15;

   public static final int DATA          = 16;

   public static final int MARS          = 18;


   /**
    * Eight entries: the six split markets followed by DROP and ERROR.
    */
   public  static final int[] SplitDests =
   {
      M01SPLT,
      M02SPLT,
      M03SPLT,
      M04SPLT,
      M05SPLT,
      M06SPLT,
      DROP,
      ERROR
   };

   /**
    * Four entries, matching DATA_OUTPUT_DESTS.
    */
   public  static final int[] DATADests =
   {
      DATA,
      DROP,
      ERROR,
      MARS
   };


   /**
    * A 0 precedes the six split market codes, so position n gives market n's code; for example,
    * position 6 gives 17.
    */
   public  static final int[] SplitMarkets =
   {
      0,
      1,
      2,
      3,
      4,
      5,
      17,
   };

   /**
    * Ten entries: DROP, ERROR and the eight usage groups; CIBERDests holds the same list.
    */
   public static final int[] SMSDests =
   {
      DROP,
      ERROR,
      USAGE_G1,
      USAGE_G2,
      USAGE_G3,
      USAGE_G4,
      USAGE_G5,
      USAGE_G6,
      USAGE_G7,
      USAGE_G8
   };

   public static final int[] CIBERDests =
   {
      DROP,
      ERROR,
      USAGE_G1,
      USAGE_G2,
      USAGE_G3,
      USAGE_G4,
      USAGE_G5,
      USAGE_G6,
      USAGE_G7,
      USAGE_G8
   };

   /**
    * The leading 0 aligns each group with its index, so UsageDests[8] is USAGE_G8, which is 15.
    */
   public  static final  int[] UsageDests =
   {
      0,
      USAGE_G1,
      USAGE_G2,
      USAGE_G3,
      USAGE_G4,
      USAGE_G5,
      USAGE_G6,
      USAGE_G7,
      USAGE_G8
   };

   public  static final  int   MIN_OutputDests   = 1;
   public static final int DATA_OUTPUT_DESTS     = 4;
   public static final int FIRST_FILE            = 1;
   /**
    * Above the highest code, 18.
    */
   public static final int MAX_OUTPUT_DESTS      = 20;

   public static final String DROP_FILE_NAME    = "DROP";
   public static final String ERROR_FILE_NAME    = "ERROR";

   /**
    * Equals the number of non-zero entries in SplitMarkets.
    */
   public static final int NumSplitMarkets = 6;
}
