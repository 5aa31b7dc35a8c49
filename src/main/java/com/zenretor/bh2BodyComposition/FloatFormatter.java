/*
 * Returns the builder's text, the float, then stringFormat as plain text, mutating the builder.
 */
package com.zenretor.bh2BodyComposition;

public abstract class FloatFormatter {

  public static String appendValue(StringBuilder prefixBuilder, float floatValue,
      String stringFormat) {
    return prefixBuilder.append(floatValue).append(stringFormat).toString();
  }

}
