/*
 * Returns the builder's text, the int, then stringFormat as plain text, mutating the builder.
 */
package com.zenretor.bh2BodyComposition;

public abstract class IntFormatter {

  public static String appendValue(StringBuilder prefixBuilder, int intValue,
      String stringFormat) {
    return prefixBuilder.append(intValue).append(stringFormat).toString();
  }

}
