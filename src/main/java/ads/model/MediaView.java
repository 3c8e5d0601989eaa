/*
 * A FrameLayout subclass built from a Context. Its setters for an image scale type and a
 * MediaContent have empty bodies, so calling them leaves the view as constructed.
 */
package ads.model;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import media.MediaContent;

@Deprecated
public final class MediaView extends FrameLayout
{
    public MediaView(final Context context) {
        super(context);
    }
    
    public final void setImageScaleType(final ImageView.ScaleType scaleType) {
    }
    
    public final void setMediaContent(final MediaContent mediaContent) {
    }
}
