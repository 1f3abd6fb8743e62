/*
 * Exposes one custom permission name as a constant in a nested class.
 */
package com.prinotro.www;

public final class Manifest {
   public static final class permission {
    public static final String JPUSH_MESSAGE="com.prinotro.www.permission.JPUSH_MESSAGE";
  }
}
