/* Stand-in for the photo editor library (its served version needs AndroidX and OpenGL). */
package ja.burhanrashid52.photoeditor;

/**
 * The filters the effect strip offers.
 */
public enum PhotoFilter {
    NONE,
    AUTO_FIX,
    BLACK_WHITE,
    BRIGHTNESS,
    CONTRAST,
    CROSS_PROCESS,
    DOCUMENTARY,
    DUE_TONE,
    FILL_LIGHT,
    FISH_EYE,
    FLIP_VERTICAL,
    FLIP_HORIZONTAL,
    GRAIN,
    GRAY_SCALE,
    LOMISH,
    NEGATIVE,
    POSTERIZE,
    ROTATE,
    SATURATE,
    SEPIA,
    SHARPEN,
    TEMPERATURE,
    TINT,
    VIGNETTE
}
