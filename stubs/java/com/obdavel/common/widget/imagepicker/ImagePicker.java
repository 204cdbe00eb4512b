package com.obdavel.common.widget.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.obdavel.common.widget.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image picker (a device's camera and gallery are not rebuilt): the camera and
 * the gallery each hand back a new image file in the app's cache; with cropping on, the crop of it
 * follows as a second file.
 */
public class ImagePicker {

    public interface ImagePickerCallback {
        void cropConfig(CropImage.Builder builder);

        void onPickImage(Uri imageUri);

        void onCropImage(Uri imageUri);
    }

    private String title;
    private boolean cropImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startCamera(Activity activity, ImagePickerCallback callback) {
        deliver(activity, callback, "camera", Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void startGallery(Activity activity, ImagePickerCallback callback) {
        deliver(activity, callback, "gallery", Color.rgb(0x15, 0x65, 0xc0));
    }

    /** The stand-in answers at once, so no activity result is its. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private void deliver(Activity activity, ImagePickerCallback callback, String source, int color) {
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File picked = save(activity, image, source);
        if (picked == null) {
            return;
        }
        callback.onPickImage(Uri.fromFile(picked));
        if (cropImage) {
            CropImage.Builder builder = new CropImage.Builder();
            callback.cropConfig(builder);
            File cropped = save(activity, builder.crop(image), "crop");
            if (cropped != null) {
                callback.onCropImage(Uri.fromFile(cropped));
            }
        }
    }

    private static File save(Activity activity, Bitmap image, String prefix) {
        File file = new File(activity.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
