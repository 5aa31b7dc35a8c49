/*
 * Returns a new builder holding prefixString then suffixString, open for further appends.
 */
package com.zenretor.bh2BodyComposition;

public abstract class PairBuilder {

  public static StringBuilder joinStrings(String prefixString, String suffixString) {
    return new StringBuilder().append(prefixString).append(suffixString);
  }
}
