// Stand-in for Umeng share's UMImage: the image of a share, by URL or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private final int imageRes;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageRes = 0;
    }

    public UMImage(Context context, int imageRes) {
        this.imageUrl = null;
        this.imageRes = imageRes;
    }

    @Override
    public String toString() {
        return imageUrl != null ? "UMImage{url=" + imageUrl + "}" : "UMImage{res=0x" + Integer.toHexString(imageRes) + "}";
    }
}
