/*
 * Answers camera and gallery requests at once, with no screen. deliver paints a 640×480 bitmap one
 * colour, and save writes it to the cache folder as an RGB PNG: each row unfiltered, the rows
 * deflated, each chunk with a CRC32. onPickImage then gets its URI. With cropping on, cropConfig
 * fills a builder whose centre crop is saved and sent to onCropImage. A failed write stops
 * delivery without a callback.
 */
package com.obdavel.common.widget.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.obdavel.common.widget.imagepicker.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the image picker (a device's camera and gallery are not rebuilt): the camera and
 * the gallery each hand back a new image file in the app's cache; with cropping on, the crop of it
 * follows as a second file. Each is a PNG.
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

    /** Writes the image as a PNG file (8-bit RGB). */
    private static File save(Activity activity, Bitmap image, String prefix) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            rows.write(0);
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                rows.write(p >> 16 & 0xff);
                rows.write(p >> 8 & 0xff);
                rows.write(p & 0xff);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        File file = new File(activity.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".png");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            new DataOutputStream(header).writeInt(w);
            new DataOutputStream(header).writeInt(h);
            header.write(new byte[]{8, 2, 0, 0, 0});
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(data)) {
                rows.writeTo(deflate);
            }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", data.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
