/*
 * Holds layout resource ids as int constants. Most are fixed literals, while toolListActivity
 * reads the generated R.layout entry, so it follows whatever id the build assigns.
 */
package com.telrirel.safeassistant;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
  public static final int LAYOUT_7F0D00C2 = 0x7f0d00c2;
  public static final int LAYOUT_7F0D003D = 0x7f0d003d;
  public static final int LAYOUT_7F0D0049 = 0x7f0d0049;
  public static final int LAYOUT_7F0D004A = 0x7f0d004a;
  public static final int LAYOUT_7F0D004B = 0x7f0d004b;
  public static final int LAYOUT_7F0D00BB = 0x7f0d00bb;
  public static final int LAYOUT_7F0D00BA = 0x7f0d00ba;
  public static final int LAYOUT_7F0D00BD = 0x7f0d00bd;
  public static final int LAYOUT_7F0D00BF = 0x7f0d00bf;
  public static final int LAYOUT_7F0D00C3 = 0x7f0d00c3;
  public static final int toolListActivity = R.layout.tool_list;
}
