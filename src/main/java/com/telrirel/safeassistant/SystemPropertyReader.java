/*
 * Reads Android system properties through reflection on the hidden SystemProperties class.
 */
package com.telrirel.safeassistant;

public class SystemPropertyReader
{
  public SystemPropertyReader() {}
  
  public static String getProperty(String key)
  {
    String str = "";
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      str = (String)localClass.getMethod("get", String.class).invoke(localClass, key);
    }
    catch (Exception localException) {}
    return str;
  }
  
  public static String getPropertyOrDefault(String key, String defaultValue)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      // Uses the two-argument get, so the caller's default is returned both for an unset key and
      // when reflection fails.
      defaultValue = (String)localClass.getMethod("get", String.class, String.class).invoke(localClass, key, defaultValue);
    }
    catch (Exception localException) {}
    return defaultValue;
  }
}
