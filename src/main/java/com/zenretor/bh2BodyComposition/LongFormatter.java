/*
 * Returns the builder's text, the long, then stringFormat as plain text, mutating the builder.
 */
package com.zenretor.bh2BodyComposition;

public abstract class LongFormatter {

  public static String appendValue(StringBuilder prefixBuilder, long longValue,
      String stringFormat) {
    return prefixBuilder.append(longValue).append(stringFormat).toString();
  }
}
