/*
 * Shows a popup geometry's link as one clickable line in the balloon. The constructor sets width,
 * font size and color from the popup and the fragment's popup parameters; each onDraw reads the
 * link text and URL from the geometry and, for URLs starting with http, sets HTML built from them.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * URL view
 */
class URLView extends TextView {

	/**
	 * Popup
	 */
	private PopUp popup_ = null;
	/**
	 * URLの文字サイズ
	 */
	private int urlFontSize_ = 10;
	/**
	 * Constructor.
	 *
	 * @param context Context object.
	 * @param popup PopUp object.
	 */
	public URLView(Context context, PopUp popup) {
		super(context);

		popup_ = popup;
		// Convert DP to PIXEL
		urlFontSize_ = (int)MapFragment.convertDpToPixel(MapFragment.mFragment.getPopUpParams().getLinkTextFontSize());

		// LinkMovementMethod lets the anchor set in onDraw respond to taps.
		setMovementMethod(LinkMovementMethod.getInstance());

		// Width is the popup width less one balloon margin on each side; e.g. width 300 with
		// margin 10 gives 280.
		setWidth(popup_.popupWidth_ - (popup_.balloonMargin_ * 2));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The size was already converted from dp to pixels, so the pixel unit is used here.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, urlFontSize_);
        setTextColor(MapFragment.mFragment.getPopUpParams().getLinkTextFontColor());
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		setHorizontallyScrolling(true);
	}

    /**
     * Draw link
     *
     * @param canvas Canvas object
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String linktext = popup_.geometry_.getGeoPopUpParams().getLinkText();
        String linkurl = popup_.geometry_.getGeoPopUpParams().getLinkURL();

        String linkTextStartString = "http";

        // The prefix test ignores case, so HTTPS URLs also pass; any other URL leaves the current
        // text unchanged.
        if (linkurl.toLowerCase(Locale.getDefault()).startsWith(linkTextStartString)) {

            // Only red, green and blue go into the color string; e.g. 0xFF3366CC becomes #3366cc,
            // with alpha dropped.
            String htmlColor = createColorString(MapFragment.mFragment.getPopUpParams().getLinkTextFontColor());

            String htmlStr = "";

            if (linkurl.equals("")) {
                // Do none
            } else if (linktext.equals("") || linkurl.equals("")) {
                // No link text: show the URL itself
                htmlStr = "<FONT color=\"" + htmlColor + "\">";
                // Reached only with a non-empty URL, so empty link text means the URL itself
                // becomes the anchor text.
                if (linktext.equals("") && !linkurl.equals("")) {
                    htmlStr += "<a href=\"" + linkurl + "\">" + linkurl + "</a>";
                }
                htmlStr += "</FONT>";
            } else {
                // With both values present, the link text is shown and the URL is the link target.
                htmlStr = "<FONT color=\"" + htmlColor + "\">";
                htmlStr += "<a href=\"" + linkurl + "\">" + linktext + "</a>";
                htmlStr += "</FONT>";
            }

            if (!linkurl.equals("")) {
                setText(Html.fromHtml(htmlStr));
            }
        }
    }

    /**
     * create color String(Html.fromHtml)
     *
     * @param color fontcolor
     * @return color String(Html.fromHtml)
     */
    private String createColorString(int color) {

        // convert to "#000000" format.(6 digits)
        return "#" + String.format("%1$02x%2$02x%3$02x", Color.red(color), Color.green(color), Color.blue(color));
    }


}
