/*
 * Exposes the app's single custom permission name as a string constant.
 */
package com.in.inventics.nutrydriver;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.in.inventics.nutrydriver.permission.C2D_MESSAGE";
  }
}
