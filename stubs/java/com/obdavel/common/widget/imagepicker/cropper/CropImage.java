package com.obdavel.common.widget.imagepicker.cropper;

import android.graphics.Bitmap;

/**
 * Stand-in for the image cropper (a device's crop screen is not rebuilt): the crop settings, and
 * a crop of the centre to the aspect ratio, scaled to the requested size.
 */
public class CropImage {

    public static class Builder {
        boolean autoZoom = true;
        CropImageView.Guidelines guidelines;
        CropImageView.CropShape shape;
        int width;
        int height;
        int aspectX;
        int aspectY;

        public Builder setAutoZoomEnabled(boolean enabled) {
            autoZoom = enabled;
            return this;
        }

        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public Builder setCropShape(CropImageView.CropShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRequestedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** The centre of the image at the aspect ratio, scaled to the requested size when one is set. */
        public Bitmap crop(Bitmap source) {
            int w = source.getWidth();
            int h = source.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (w * aspectY > h * aspectX) {
                    w = h * aspectX / aspectY;
                } else {
                    h = w * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            return width > 0 && height > 0 ? Bitmap.createScaledBitmap(cropped, width, height, true) : cropped;
        }
    }
}
