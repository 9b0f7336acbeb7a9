/*
 * Hashes strings to uppercase hexadecimal MD5 text. A single MessageDigest is created when the
 * class loads and shared by every call, guarded by the class lock. md5 encodes the input as UTF-8,
 * hashes it under that lock, then formats the bytes with toHex.
 */
package sdk.core.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 哈希工具类，并发安全
 */
public class Md5Utils {
    /**
     * UTF-8 字符集定义
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * HEX 数字数组定义
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * MessageDigest 对象，在多个线程之间共享，使用时需同步
     */
    public static final MessageDigest digest = createMd5Digest();

    /**
     * 获取 MD5 字符串（大写十六进制），使用系统自带的 MD5 实现
     */
    public static String md5(String message) {
        MessageDigest dig = digest;
        // A null message returns "" rather than null.
        if (message == null) {
            return "";
        }
        // Always encodes as UTF-8, so the hash does not depend on the platform's default charset.
        byte[] p = message.getBytes(UTF8);
        byte[] digest;
        // MessageDigest 非线程安全，需同步
        synchronized (Md5Utils.class) {
            digest = dig.digest(p);
        }
        return toHex(digest);
    }

    public static String toHex(byte[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        // Two characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        final char[] result = new char[array.length << 1];
        int index = 0;
        for (byte itemByte : array) {
            // 这些数字将用作字符数组的偏移量。
            result[index++] = HEX_DIGITS[(0xF0 & itemByte) >> 4];
            result[index++] = HEX_DIGITS[0x0F & itemByte];
        }
        return new String(result);
    }

    public static MessageDigest createMd5Digest() {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException ignored) {
            digest = null;
        }
        return digest;
    }
}
