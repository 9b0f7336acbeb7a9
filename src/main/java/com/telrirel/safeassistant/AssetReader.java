package com.telrirel.safeassistant;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public static String readAsset(String name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            AssetManager asset = SdkInitializer2.appContext.getAssets();
            in = new BufferedInputStream(asset.open(name));
            byte[] buf = new byte[4 * 1024];
            int len;
            while ((len=in.read(buf))>0) {
                baos.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex2) {

                }
            }
        }
        return baos.toString();
    }
}
