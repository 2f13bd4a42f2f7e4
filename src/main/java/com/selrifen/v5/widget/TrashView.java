/*
 * Builds a fixed view: an 80 dp square frame, centred horizontally at the parent's bottom with a
 * 10 dp bottom margin, holding a 48 dp trash icon centred inside it. Accessors hand out the frame
 * and the icon. setFrameBackgroundColor colours only the frame, so callers can restyle it without
 * rebuilding the layout.
 */
package com.selrifen.v5.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.Util;

public class TrashView extends RelativeLayout {
    private ImageView trash;
    private FrameLayout trashFrame;

    public TrashView(Context context) {
        super(context);

        trashFrame = new FrameLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                Util.convertDPToPixels(context, 80),
                Util.convertDPToPixels(context, 80)
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = Util.convertDPToPixels(context, 10);
        trashFrame.setLayoutParams(lp);

        trash = new ImageView(context);
        // A fixed id lets the icon be found with findViewById.
        trash.setId(R.id.trash_view_id);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                Util.convertDPToPixels(context, 48),
                Util.convertDPToPixels(context, 48)
        );
        lp2.gravity = Gravity.CENTER;
        trash.setLayoutParams(lp2);

        trash.setBackgroundResource(R.drawable.com_gamota_ic_trash);
        trashFrame.addView(trash);

        addView(trashFrame);
    }

    public FrameLayout getTrashFrame() {
        return trashFrame;
    }

    public ImageView getImageView() {
        return trash;
    }

    public void setFrameBackgroundColor(int color) {
        this.getTrashFrame().setBackgroundColor(color);
    }

}
