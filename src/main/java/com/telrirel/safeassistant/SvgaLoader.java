package com.telrirel.safeassistant;

import android.content.Context;

import com.braritor.wifiassistant.WiFiAssistantApp;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Loads an .svga file from the assets through SVGAParser; the result arrives on the main thread.
 */
public class SvgaLoader {
    public static final Companion Companion = new Companion();

    private final SVGAParser parser;

    public SvgaLoader(Context context) {
        parser = new SVGAParser(context);
    }

    public static final class Companion {
        private SvgaLoader instance;

        public SvgaLoader getInstance() {
            if (instance == null) {
                instance = new SvgaLoader(WiFiAssistantApp.getAppInstance());
            }
            return instance;
        }
    }

    public interface SvgaLoadListener {
        void onLoaded(SvgaVideoItem videoItem);

        void onError();
    }

    public void loadAsset(String name, SvgaLoadListener listener) {
        parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                listener.onLoaded(new SvgaVideoItem(videoItem));
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
