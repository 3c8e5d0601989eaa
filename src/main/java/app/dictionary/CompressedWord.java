/*
 * Splits one raw entry of a byte buffer into two parts. The prefix is kept in the inherited data
 * array and is what charAt compares, lower-cased. The suffix bytes become the word's display text.
 */
package app.dictionary;

public final class CompressedWord extends WordEntry {

    public final byte[] suffix;

    @Override
    public final char charAt( byte index ) {
        // Positions past the prefix give char 0, so a short word never matches a typed letter
        // there.
        if( index >= data.length ) {
            return 0;
        }
        return Character.toLowerCase( (char)data[index] );
    }

    public CompressedWord( final byte[] rawencoding, final int offsetIndex, final int rawencoding_length ) {

        //  the second to last byte of the entry holds the prefix length
        byte[] prefix = new byte[rawencoding[offsetIndex + rawencoding_length - 2]];
        System.arraycopy( rawencoding, offsetIndex, prefix, 0, prefix.length );
        this.data = prefix;

        // Example: an entry of 10 bytes whose second-to-last byte is 3 gives a 3-byte prefix and
        // 10 - 3 - 2 = 5 suffix bytes copied from offset+3, so the last two bytes of the entry are
        // in neither part.
        byte[] postfix = new byte[ rawencoding_length - prefix.length - 2 ];
        System.arraycopy( rawencoding, offsetIndex + prefix.length, postfix, 0, postfix.length );
        this.suffix = postfix;

    }

    @Override
    public final String toString() {
        return new String( suffix );
    }

}
