/*
 * Prints one line: the builder's text, then the float, appended into that same builder.
 */
package com.zenretor.bh1BodyComposition;

import java.io.PrintStream;

public abstract class FloatPrinter {

  public static void printFloat(StringBuilder suffixStringBuilder, float floatValue,
      PrintStream printStream) {
    printStream.println(suffixStringBuilder.append(floatValue).toString());
  }
}
