/*
 * Sample texts for ResizeCalculator: spacer, and spacer twice across a newline.
 */
package app.image.measure;

import kotlin.text.StringsKt;

public abstract class Spacers {
  public static final String spacer = StringsKt.repeat("", 10);
  public static final String doubleSpacer = spacer + "\n" + spacer;
  }
