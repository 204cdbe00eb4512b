package com.obdavel.common.widget.imagepicker.cropper;

/**
 * Stand-in for the image cropper's view (a device's crop screen is not rebuilt): only the
 * options that the crop settings name.
 */
public class CropImageView {

    public enum Guidelines {
        OFF
    }

    public enum CropShape {
        OVAL
    }
}
