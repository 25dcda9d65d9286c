/*
 * Package-private enum naming six crop setups, with no fields or methods.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

/**
 * Crop-demo presets.
 */
enum CropDemoPreset {

    RECT,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE,
    CUSTOM,
}
