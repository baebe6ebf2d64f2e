/*
 * A RelativeLayout subclass with only the context constructor and no behavior of its own.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.content.Context;
import android.widget.RelativeLayout;

public class AnchorPKSelectView extends RelativeLayout {

    public AnchorPKSelectView(Context context) {
        super(context);

    }
}
