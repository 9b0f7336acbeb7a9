// Stand-in for the copy of Glide that the Yilan SDK repackages as com.bumptech.ylglide, not served by
// any registry: hands the call to the served Glide 4.11.
package com.bumptech.ylglide;

import android.view.View;

import com.bumptech.glide.RequestManager;

public class Glide {
    public static RequestManager with(View view) {
        return com.bumptech.glide.Glide.with(view);
    }
}
