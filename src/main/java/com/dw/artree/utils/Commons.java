/*
 * Static helpers for the signed-in user and for avatar views. getCurrentUser reads user JSON from
 * the Prefs.NAMAE preferences and deserializes it with flexjson. The portrait builders load an
 * image URL with Glide. The layout variants also create the view with square layout parameters and
 * a start margin. For cert 1 or 2 the loaded bitmap is turned into a circle, and cert 1 also goes
 * through combineDrawable to add a badge in the bottom-right corner.
 */
package com.dw.artree.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dw.artree.R;
import com.dw.artree.models.User;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

public class Commons {

    /**
     * The private constructor keeps the class static-only.
     */
    private Commons() {
    }

    /**
     * Reads the stored user JSON saved under Prefs.ME. When nothing is stored, null is returned.
     */
    public static User getCurrentUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Prefs.NAMAE, Context.MODE_PRIVATE);
        String meJsonString = sp.getString(Prefs.ME, "");
        if (meJsonString.isEmpty()) {
            return null;
        }
        // Any exception that deserialize throws on a malformed stored string is not caught here
        // and reaches the caller.
        User me = new JSONDeserializer<User>().deserialize(meJsonString);
        return me;
    }

    /**
     * 构建带布局参数的圆形头像
     *
     * @param context
     * @param picUrl
     * @param cert
     * @param radius  大头像的半径
     * @return
     */
    public static ImageView buildPortraitImageInLayout(Context context, String picUrl, int cert
            , int radius, int vRadius) {
        // CircleImageView does the circular clipping itself, so this variant loads the URL
        // straight into the view with no cert handling.
        CircleImageView imageView = new CircleImageView(context);
        // Width and height are both r pixels, so the avatar box is square; radius is given in dp
        // and converted once, for example 40 dp becomes one r-by-r box.
        final int r = (int) Androids.convertDpToPixel(radius, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(r, r);
        // A 4 dp start margin spaces consecutive avatars inside the parent LinearLayout.
        layoutParams.setMarginStart((int) Androids.convertDpToPixel(4, context));

        imageView.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(picUrl)
                .into(imageView)
        ;
        return imageView;
    }

    public static ImageView buildPortraitImageInLayout2(final Context context, String picUrl, int cert,
                                                        int radius, final int vRadius) {
        // Sizing matches the variant above, but this is a plain ImageView, so the round shape has
        // to come from the drawable built after loading.
        final ImageView imageView = new ImageView(context);
        final int r = (int) Androids.convertDpToPixel(radius, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(r, r);
        layoutParams.setMarginStart((int) Androids.convertDpToPixel(4, context));

        imageView.setLayoutParams(layoutParams);

        // cert 1 gives a circle with a badge and cert 2 a plain circle; any other value starts no
        // load, and the view is returned empty.
        if (cert == 1) {
            // asBitmap with centerCrop delivers a Bitmap cropped to the view's bounds, so
            // setResource can wrap it before showing it.
            Glide.with(context)
                    .asBitmap()
                    .load(picUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            LayerDrawable drawable = combineDrawable(context, resource, vRadius);
                            imageView.setImageDrawable(drawable);
                        }
                    });
        } else if (cert == 2) {
            Glide.with(context)
                    .asBitmap()
                    .load(picUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        return imageView;
    }

    /**
     * 按认证类型把头像加载到给定的 ImageView：1 为带角标的圆形头像，2 为圆形头像
     *
     * @param context
     * @param imageView
     * @param picUrl
     * @param cert
     * @return
     */
    public static ImageView buildPortraitImage(final Context context, final ImageView imageView, String picUrl, int cert
            , final int vRadius) {
        // The cert branches match buildPortraitImageInLayout2, but the view is supplied by the
        // caller, who controls its size; the same view is returned.
        if (cert == 1) {
            Glide.with(context)
                    .asBitmap()
                    .load(picUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            LayerDrawable drawable = combineDrawable(context, resource, vRadius);
                            imageView.setImageDrawable(drawable);
                        }
                    });
        } else if (cert == 2) {
            Glide.with(context)
                    .asBitmap()
                    .load(picUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        return imageView;
    }

    // 圆形头像叠加右下角的认证角标
    private static LayerDrawable combineDrawable(Context context, Bitmap bitmap, float vRadius) {
        // vRadius is in dp; the badge is scaled to r by r pixels whatever ic_v's own size is, so a
        // 16 px result gives a 16x16 badge.
        final int r = (int) Androids.convertDpToPixel(vRadius, context);
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        circularBitmapDrawable.setCircular(true);
        // This expects ic_v to resolve to a BitmapDrawable, because the cast throws for any other
        // drawable type.
        Bitmap vBitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.ic_v))).getBitmap();
        vBitmap = Bitmap.createScaledBitmap(vBitmap, r, r, false);
        Drawable vDrawable = new BitmapDrawable(context.getResources(), vBitmap);
        int gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ((BitmapDrawable) vDrawable).setGravity(gravity);
        // The badge is listed second so that LayerDrawable draws it on top of the circular avatar.
        Drawable[] layers = {circularBitmapDrawable, vDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }
}
