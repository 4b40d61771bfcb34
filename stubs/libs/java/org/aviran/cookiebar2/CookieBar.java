/*
 * Stand-in for the CookieBar library (org.aviran.cookiebar2), which no registry here serves. show()
 * lays the custom layout over the activity's content at the given gravity, runs the initializer,
 * puts the title and the message into the layout's tv_title and tv_message TextViews, and takes it
 * away after the duration (auto-dismiss) or on a sideways swipe (swipe-to-dismiss).
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CookieBar {

    public interface CustomViewInitializer {
        void initView(View view);
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int layout;
        private CustomViewInitializer initializer;
        private String title, message;
        /**
         * Both flags start false in this stub, so a cookie stays up and ignores swipes unless they
         * are turned on; in CookieBar2 auto-dismiss and swipe-to-dismiss are both on by default.
         */
        private boolean autoDismiss, swipeToDismiss;
        private int gravity = Gravity.TOP;
        private long duration = 2000;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomView(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setCustomViewInitializer(CustomViewInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setEnableAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setSwipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public Builder setCookiePosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public void show() {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final View cookie = LayoutInflater.from(activity).inflate(layout, content, false);
            if (initializer != null) {
                initializer.initView(cookie);
            }
            setText(cookie, "tv_title", title);
            setText(cookie, "tv_message", message);
            // The cookie is added and later removed at once, with no slide-in or slide-out
            // animation, unlike CookieBar2, which animates it in and out.
            content.addView(cookie, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            final Runnable dismiss = new Runnable() {
                @Override
                public void run() {
                    content.removeView(cookie);
                }
            };
            if (autoDismiss) {
                cookie.postDelayed(dismiss, duration);
            }
            if (swipeToDismiss) {
                cookie.setOnTouchListener(new View.OnTouchListener() {
                    private float downX;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                && Math.abs(event.getRawX() - downX) > view.getWidth() / 3f) {
                            dismiss.run();
                        }
                        return true;
                    }
                });
            }
        }

        private void setText(View cookie, String idName, String text) {
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            TextView view = id == 0 ? null : (TextView) cookie.findViewById(id);
            if (view != null) {
                view.setText(text);
            }
        }
    }
}
