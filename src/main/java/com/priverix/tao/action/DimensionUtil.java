/*
 * Converts dp to pixels using the screen density, rounding halves away from zero.
 */
package com.priverix.tao.action;

import android.content.Context;

public class DimensionUtil
{
  public static int dpToPx(Context context, int dp)
  {
    return (int)((dp >= 0 ? 1 : -1) * 0.5F + dp * context.getResources().getDisplayMetrics().density);
  }
}
