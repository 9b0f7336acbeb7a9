package com.telrirel.safeassistant;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {
    public static String encrypt(String data) {
        String ret = null;
        try {
            //构造加密操作对象
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //构造加密所需的参数
            DESKeySpec keySpec = new DESKeySpec(getKeyBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);

            AlgorithmParameterSpec paramSpec = new IvParameterSpec(keySpec.getKey());
            //初始化加密操作对象
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            //执行加密操作
            byte[] encryptedData = cipher.doFinal(data.getBytes());
            ret = toHex(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String toHex(byte[] bts) {
        StringBuffer des = new StringBuffer(bts.length);
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() < 2) {
                des.append(0);
            }
            des.append(tmp.toUpperCase());
        }
        return des.toString();
    }

    public static byte[] getKeyBytes() {
        return ChannelStore.getInstance().getChannel().getBytes();
    }
}
