/*
 * Integer ids for bindable names: 0 for all properties, 1 for viewModel.
 */
package com.lormetor.pokepix.colornumber;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
