/*
 * Face indices 0 to 5 that ImageViewScrolling.setImage matches reel values against.
 */
package com.caltalin.social.app.earnmoney.Game.Jackpot;

public class Utils {
   public static int fruit1 = 0;
   public static int fruit2 = 1;
   public static int fruit3 = 2;
   public static int fruit4 = 3;
   public static int fruit5 = 4;
   public static int fruit6 = 5;
}
