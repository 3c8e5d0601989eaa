package media;

/** Stand-in for Google Mobile Ads VideoOptions (a type only). */
public final class VideoOptions {
}
