/*
 * Prints one line: the builder's text, then the int, appended into that same builder.
 */
package com.zenretor.bh1BodyComposition;

import java.io.PrintStream;

public abstract class IntPrinter {

  public static void printInt(StringBuilder suffixStringBuilder, int intValue,
      PrintStream printStream) {
    printStream.println(suffixStringBuilder.append(intValue).toString());
  }
}
