/*
 * Loads images fitted to a requested width and height, from a file path or a content Uri, and
 * reads a photo's orientation from the media store. For files, a bounds-only decode feeds
 * calculateInSampleSize, which stores the raw size and a scale factor in ValImg.
 * decodeSampledBitmapFromFile reads those values straight back, so the calculation must run just
 * before they are used. A scale above 1 shrinks the image and one below 1 enlarges it.
 */
package vin.sans.appli.surfacecalculator.free;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class BitmapResize {

    /**
     * Holds the result of the most recent calculateInSampleSize call; each call overwrites all
     * three values.
     */
    public static InfoImgObject ValImg = new InfoImgObject();

    public static class InfoImgObject {

        private int bmpHeigth = 0;
        private int bmpWidth = 0;
        private double scaleToApply = 0.0;

        public void PutbmpHeigth(int bmpHeigth) {
            this.bmpHeigth = bmpHeigth;
        }

        public void PutbmpWidth(int bmpWidth) {
            this.bmpWidth = bmpWidth;
        }

        public void PutScale(double scale) {
            this.scaleToApply = scale;
        }

        //getters
        public int getBmpWidth() {
            return bmpWidth;
        }

        public int getBmpHeigth() {
            return bmpHeigth;
        }

        public double getscale() {
            return scaleToApply;
        }

    }

    /**
     * When the image exceeds the request, scale doubles from 1 while both halves still exceed it:
     * 4000x3000 against 1000x1000 gives halves 2000x1500, one doubling to 2, then stops. When it
     * fits, the larger side is divided by its request: 500 wide by 800 high gives 0.8.
     */
    private static void calculateInSampleSize(BitmapFactory.Options options,
                                              int reqWidth, int reqHeight) {
        double scale = 1.0d;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / scale) > reqHeight
                    && (halfWidth / scale) > reqWidth) {
                scale *= 2;
            }
        } else {
            if (height>width) {
                scale = (double) height / (double) reqHeight;
            }
            else {
                scale = (double) width / (double) reqWidth;
            }
        }
        ValImg.PutScale(scale);
        ValImg.PutbmpHeigth(height);
        ValImg.PutbmpWidth(width);
    }

    public static Bitmap decodeSampledBitmapFromFile(File file,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        calculateInSampleSize( options, reqWidth, reqHeight);


        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A scale above 1 can only come from the doubling loop, so it is a power of two, the cast
        // loses nothing and the decoder does the shrinking.
        if (ValImg.getscale()>1.0) {

            options.inSampleSize = (int)ValImg.getscale();

            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        // Scale is 1 or less here, and the full decode is resized by dividing by it, so 500x800
        // becomes 625x1000. A file that cannot be decoded returns null.
        options.inSampleSize = 1;

        Bitmap tmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (tmp == null) {
            return null;
        }

        return Bitmap.createScaledBitmap(tmp, (int)(ValImg.getBmpWidth()/ValImg.getscale()), (int)(ValImg.getBmpHeigth()/ValImg.getscale()), true);


    }

    /**
     * The whole image is decoded before its size is known, and the result always goes through
     * createScaledBitmap; an IOException from the media store gives null.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri data, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap1 = null;
        try {
            bitmap1 = MediaStore.Images.Media.getBitmap(context.getContentResolver(),data);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        double scale = 1.0d;


        if (bitmap1.getHeight() > reqHeight || bitmap1.getWidth() > reqWidth) {

            final int halfHeight = bitmap1.getHeight() / 2;
            final int halfWidth = bitmap1.getWidth() / 2;

            // Calculate the largest power of 2 that keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / scale) > reqHeight
                    && (halfWidth / scale) > reqWidth) {
                scale *= 2;
            }

        } else {
            // For an image that fits, the smaller side sets the scale here: 800 wide by 500 high
            // against 1000x1000 gives 0.5 and a 1600x1000 result.
            if (bitmap1.getHeight()<bitmap1.getWidth()) {
                scale = (double) bitmap1.getHeight() / (double) reqHeight;
            }
            else {
                scale = (double) bitmap1.getWidth() / (double) reqWidth;
            }
        }

        return Bitmap.createScaledBitmap(bitmap1, (int)(bitmap1.getWidth()/scale), (int)(bitmap1.getHeight()/scale), true);
    }

    /**
     * Returns the ORIENTATION column of the single matching row, or -1 when there is no cursor or
     * the row count is not exactly one; a query that throws leaves cursor null and also gives -1.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(photoUri,
                            new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                            null, null, null);
            if (cursor == null) {
                return -1;
            }
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        if (cursor == null) {
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }
}
