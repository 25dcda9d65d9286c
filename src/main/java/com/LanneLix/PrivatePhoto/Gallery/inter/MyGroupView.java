/*
 * Plain RelativeLayout subclass, which ViewService uses as the root of its overlay window.
 */
package com.LanneLix.PrivatePhoto.Gallery.inter;

import android.content.Context;
import android.widget.RelativeLayout;

public class MyGroupView extends RelativeLayout {

    public MyGroupView(Context context) {
        super(context);
    }

}
