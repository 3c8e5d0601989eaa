/*
 * Holds a fixed set of ad request options. Callers set the Builder's public fields, then pass the
 * Builder to the AdOptions constructor, which copies each value into a final field.
 */
package ads.model;

import media.VideoOptions;

@Deprecated
public final class AdOptions
{
    public final boolean returnUrlsForImageAssets;
        
    public final int adChoicesPlacement;
    public final int mediaAspectRatio;
    public final boolean requestMultipleImages;
    public final int imageOrientation;
    public final VideoOptions videoOptions;
    public final boolean startMuted;
    
    /**
     * Primitives are copied by value, so later changes to the Builder do not reach this object;
     * videoOptions is the same reference the Builder holds.
     */
    public AdOptions(final Builder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.imageOrientation = builder.imageOrientation;
        this.videoOptions = builder.videoOptions;
        this.startMuted = builder.startMuted;
    }
    
    public static final class Builder
    {
        public VideoOptions videoOptions;
        public boolean returnUrlsForImageAssets;
        public int adChoicesPlacement;
        public int mediaAspectRatio;
        public boolean requestMultipleImages;
        public int imageOrientation;
        public boolean startMuted;
        
        /**
         * Defaults: adChoicesPlacement -1, imageOrientation 1, mediaAspectRatio 0, every boolean
         * false, and videoOptions null unless assigned.
         */
        public Builder() {
            this.returnUrlsForImageAssets = false;
            this.adChoicesPlacement = -1;
            this.mediaAspectRatio = 0;
            this.requestMultipleImages = false;
            this.imageOrientation = 1;
            this.startMuted = false;
        }
    }
}
