// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served by any registry: reads an .svga asset and hands
// back a movie of a fixed 40 frames at 20 fps (the shipped assets are placeholders without movie data).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(name)) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // the placeholder's bytes carry no frames
            }
            SVGAVideoEntity entity = new SVGAVideoEntity(40, 20);
            mainHandler.post(() -> callback.onComplete(entity));
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        }
    }
}
