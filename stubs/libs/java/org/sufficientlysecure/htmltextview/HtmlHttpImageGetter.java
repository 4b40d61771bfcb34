/*
 * Stand-in for the HtmlTextView library (org.sufficientlysecure.htmltextview): an ImageGetter that
 * loads each img over HTTP off the main thread (relative sources against baseUrl) and shows it in
 * the text when it arrives, scaled to the view's width when matchParentWidth is set.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * getDrawable returns an empty placeholder and fetches on a new thread; a decoded bitmap is posted
 * to the main looper, which gives placeholder and image the same bounds and re-sets the view's
 * text to relay it, while failures leave it blank.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView view, String baseUrl, boolean matchParentWidth) {
        this.view = view;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    /** Shows nothing until the image arrives, then draws it. */
    static class UrlDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable holder = new UrlDrawable();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = (baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source)).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = bitmap.getWidth(), height = bitmap.getHeight();
                            if (matchParentWidth && view.getWidth() > 0) {
                                height = height * view.getWidth() / width;
                                width = view.getWidth();
                            }
                            holder.image = new BitmapDrawable(view.getResources(), bitmap);
                            holder.image.setBounds(0, 0, width, height);
                            holder.setBounds(0, 0, width, height);
                            view.setText(view.getText());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return holder;
    }
}
