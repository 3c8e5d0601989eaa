package fontprovider;

import android.net.Uri;

/** Stand-in for androidx.core FontsContractCompat.FontInfo. */
public class FontInfo {
    public Uri uri;
    public int ttcIndex;
    public int weight;
    public boolean italic;
}
