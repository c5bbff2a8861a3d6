// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubeThumbnailView, which no registry serves here: an image
// view that loads no thumbnail.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A view for a YouTube video's thumbnail; the stand-in shows nothing. */
public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
