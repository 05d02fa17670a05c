/*
 * Shows the image of a geometry's popup inside that popup, sized from the popup's width and
 * margin. The constructor reads the image path and the comment from the popup's geometry
 * parameters and uses them only to set the view's size. onDraw loads the image again on every
 * draw, from a URL when the path starts with "http" and from a local file otherwise, then scales
 * it to fit the view while keeping its aspect ratio. Touches are passed on to the map fragment and
 * always consumed.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

class ImageView extends TextView {
    private PopUp popup_ = null;

    public ImageView(Context context, PopUp popup) {
        super(context);
        popup_ = popup;

        // 全ての違反を表示し、logcatにpenaltyLog()を出力する
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());

        String image_path = popup_.geometry_.getGeoPopUpParams().getImage();
        String comment = popup_.geometry_.getGeoPopUpParams().getComment();

        // An empty image path leaves the size unset. The inner width is popupWidth_ minus a margin
        // on each side: with popupWidth_ 300 and balloonMargin_ 10 it is 280, so with a comment
        // the image gets a 93 x 93 square (integer division), and without one it gets a 280 x 93
        // strip.
        if (!image_path.equals("")) {
            if (!comment.equals("")) {
                setWidth((popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3);
                setHeight((popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3);
            } else {
                setWidth(popup_.popupWidth_ - popup_.balloonMargin_ * 2);
                setHeight((popup_.popupWidth_ - popup_.balloonMargin_ * 2) / 3);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable;
        String image_path = popup_.geometry_.getGeoPopUpParams().getImage();
        if (image_path.toLowerCase(Locale.getDefault()).startsWith("http")) {
            try {
                final URL url = new URL(image_path);
                final InputStream istream = url.openStream();
                drawable = Drawable.createFromStream(istream, "image");
                istream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // A path with no file behind it draws nothing.
            File file = new File(image_path);
            if (file.exists()) {
                drawable = Drawable.createFromPath(image_path);
            } else {
                return;
            }
        }
        // Data that decodes to no image draws nothing either.
        if (drawable == null) {
            return;
        }
        // The cast requires the decoded drawable to be a BitmapDrawable.
        Bitmap image = ((BitmapDrawable) drawable).getBitmap();
        Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
        Rect dst;
        double Rate;
        int ImageWidth = image.getWidth();
        int ImageHeight = image.getHeight();
        int ImageSizeW = getWidth();
        int ImageSizeH = getHeight();
        // 縦横比を保ったまま表示領域の中央に収める
        if (ImageWidth > ImageHeight) {
            // An image wider than tall is first scaled to the view's width. For a 400 x 200 image
            // in a 93 x 93 view the rate is 0.2325, the height of 46.5 fits, and dst is (0, 23,
            // 93, 69), centred vertically.
            Rate = (double) ImageSizeW / ImageWidth;
            if (ImageHeight * Rate <= ImageSizeH) {
                dst = new Rect(0, (int) ((ImageSizeH - ImageHeight * Rate) / 2), (int) (ImageWidth * Rate), (int) ((ImageSizeH - ImageHeight * Rate) / 2) + (int) (ImageHeight * Rate));
            } else {
                // The scaled height overflows the view, so the image is scaled to the height
                // instead and centred horizontally.
                Rate = (double) ImageSizeH / ImageHeight;
                dst = new Rect((int) ((ImageSizeW - ImageWidth * Rate) / 2), 0, (int) ((ImageSizeW - ImageWidth * Rate) / 2) + (int) (ImageWidth * Rate), (int) (ImageHeight * Rate));
            }
        } else {
            // Square or taller images start from the view's height and are centred horizontally;
            // they fall back to the width when the scaled width does not fit.
            Rate = (double) ImageSizeH / ImageHeight;
            if (ImageWidth * Rate <= ImageSizeW) {
                dst = new Rect((int) ((ImageSizeW - ImageWidth * Rate) / 2), 0, (int) ((ImageSizeW - ImageWidth * Rate) / 2) + (int) (ImageWidth * Rate), (int) (ImageHeight * Rate));
            } else {
                Rate = (double) ImageSizeW / ImageWidth;
                dst = new Rect(0, (int) ((ImageSizeH - ImageHeight * Rate) / 2), (int) (ImageWidth * Rate), (int) ((ImageSizeH - ImageHeight * Rate) / 2) + (int) (ImageHeight * Rate));
            }
        }
        canvas.drawBitmap(image, src, dst, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event goes to both fragment handlers, first with the popup's geometry and then
        // without it; returning true consumes it.
        MapFragment.mFragment.onPopUpTouchEvent(ev, popup_.geometry_);
        MapFragment.mFragment.onPopUpTouchEvent(ev);
        return true;
    }
}
