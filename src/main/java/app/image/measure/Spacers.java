package app.image.measure;

import app.util.RegexUtils;

public abstract class Spacers {
  public static final String spacer = RegexUtils.repeat(10, "");
  public static final String doubleSpacer = spacer + "\n" + spacer;
  }
