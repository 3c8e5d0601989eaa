package media;

/** Stand-in for Google Mobile Ads MediaContent (a type only). */
public interface MediaContent {
}
