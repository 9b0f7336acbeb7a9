package com.telrirel.safeassistant;

public class SystemPropertyReader
{
  public SystemPropertyReader() {}
  
  /**
   * Reads android.os.SystemProperties by reflection; if any step fails, the result is "".
   */
  public static String getProperty(String paramString)
  {
    String str = "";
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      str = (String)localClass.getMethod("get", String.class).invoke(localClass, paramString);
    }
    catch (Exception localException) {}
    return str;
  }
  
  /**
   * If any reflection step fails, the caller's default is returned unchanged.
   */
  public static String getPropertyOrDefault(String paramString1, String paramString2)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      paramString2 = (String)localClass.getMethod("get", String.class, String.class).invoke(localClass, paramString1, paramString2);
    }
    catch (Exception localException) {}
    return paramString2;
  }
}
