/*
 * Changes a byte array in place by table lookup. applyTable maps each byte through
 * substitutionTable, rotated by an offset KeyHolder picks from the array length, and XORs the
 * result with a mask byte chosen by position. The table is stored encrypted and is replaced by its
 * decryption on the first applyTable call. decrypt builds its key from one of KeyHolder's key
 * arrays XORed with bytes from a string resource run through Punycode.convert, and uses the cipher
 * algorithm KeyHolder names.
 */
package app.dictionary;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import codec.Punycode;
import ui.util.DecodeException;

public final class WordListDecoder {

    /**
     * Left holding the last key derived in decrypt.
     */
    public static byte[] cipherKey;
    //  encrypted substitution table, decrypted on first use
    public static byte[] substitutionTable = {
        -35, -44, -122, 121, 39, -86, -17, -90, 37, -53, -113, -15, -1, 16, 83, 85, 30, -103, 
        -24, 68, -39, 89, -92, 82, -46, -96, 32, -2, -27, 110, 15, -65, 93, 7, 81, -44, -62, 
        -73, -48, -77, -63, 75, -118, 125, 29, -9, 13, 12, 41, 103, -7, -52, 51, 55, -45, 37, -30,
        67, 46, -60, -24, -127, -100, 17, 0, -100, -81, 67, -99, -120, 93, -91, -122, -124, -24, 
        -97, -75, -79, 81, -14, 71, 89, -8, 14, 41, 88, 53,
        -36, 7, 117, 32, 108, 72, -34, 82, -117, 63, -81, -61, 53, -75, 99, 7, 104, 
        59, 39, -68, 48, -121, 96, -47, -28, 100, 65, 70, 48, 54, 47, -41, 9, -8, 93, -41, 37, 
        -7, -111, 55, -74, -35, 24, -72, 35, 77, -85, -108, -118, -93, 28, 
        57, 109, 52, -94, 40, 21, -105, -53, -6, -43, 127, 
        73, 36, 39, -80, 88, 75, -91, -103, 123, -8, -77, 32, -106, -99, 
        -115, 43, 56, 3, 70, -111, -9, -16, -17, -126, 31, -108, 0, 57, 
        -14, -127, -25, -44, 34, 53, -18, 83, -63, 46, 31, -20, -26, 98, 9, 97, 44, 33, 28, -117, 
        28, 29, 66, -16, -4, 15, 122, 123, 2, -29, 4, 27, -25, -69, -75, 47, 75, -72,
        -66, 22, 72, 67, 89, 1, 26, -79, -118, -102, 63, 7, 74, 54, -114, -1, 3, -123,
        -118, 95, 21, 21, 42, -1,
        10, -4, 21, 88, -100, 59, -42, 106, -56, 37, 90, 85, 25,
        -81, 90, -59, -55, -41, 71, -57, -112, -52, -105, 
        -1, -96,

    };
    //  xor mask applied after the substitution
    public static final byte[] mask = { 0x00, 0x00, 0x00 };

    static {
        // Creating a File only builds a path object; nothing is read or written here.
        new File( "wordlist.txt" );
        new File( "wordlist2.txt" );
    }

    public static byte[] decrypt( final byte message[] ) throws
        InvalidKeyException,
        NoSuchAlgorithmException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException {

        // Read on every call. Its Punycode.convert result supplies the bytes XORed into the key,
        // and it must give at least keySize bytes.
        String p = Global.instance.getResources().getString( R.string.contact_activity_name );
        final byte[] keyBytes;
        //
        {
            final KeyHolder holder;
            //
            holder = KeyHolder.getInstance();
            // trueKeyIndex chooses which of KeyHolder's key sources is used; cases 5 and 6 turn
            // characters into bytes.
            switch( holder.trueKeyIndex ) {
            case 1:
                keyBytes = holder.keyBytesA;
                break;
            case 2:
                keyBytes = holder.keyBytesB;
                break;
            case 3:
                keyBytes = holder.keyBytesC;
                break;
            case 4:
                keyBytes = holder.keyBytesD;
                break;
            case 5:
                // String.getBytes() encodes with the platform's default charset, so the key bytes
                // depend on it.
                keyBytes = new String( holder.charKey ).getBytes();
                break;
            case 6:
                final StringBuilder chars = new StringBuilder();
                for( Character c: holder.charKeyBoxed ) {
                    chars.append( c.charValue() );
                }
                keyBytes = chars.toString().getBytes();
                break;
            default:
                keyBytes = null;
            }
        }
        //
        final int keySize = keyBytes.length;
        SecretKeySpec key = null;
        try {
            final byte[] rk = Punycode.convert( 0, 7, p ).getBytes();
            cipherKey = new byte[keySize];

            // XORs the chosen key with the resource bytes byte by byte; & 0xff keeps the low 8
            // bits before the narrowing cast.
            for( int i = 0; i < keySize; ++i ) {
                cipherKey[i] = (byte)( ( keyBytes[i] ^ (int)rk[i] ) & 0xff );
            }

            // The last key byte is overwritten with the key length: a 16-byte key ends in the
            // value 16.
            cipherKey[cipherKey.length - 1] = (byte)cipherKey.length;
            //
            key = new SecretKeySpec( cipherKey, KeyHolder.getInstance().getAlgorithm() );
        } catch( final DecodeException e ) {
            e.printStackTrace();
        }
        // The algorithm string comes from KeyHolder; doFinal decrypts the whole message in one
        // call, and the declared exceptions reach the caller.
        final Cipher c = Cipher.getInstance( KeyHolder.getInstance().getAlgorithm() );
        c.init( Cipher.DECRYPT_MODE, key );
        return c.doFinal( message );
    }

    public static void applyTable( byte[] b_ ) {

        // A null array returns at once, before the table is decrypted.
        if( b_ == null ) {
            return;
        }
        //  decrypt the table first while it is still encrypted
        if( substitutionTable[0] == (byte)0xdd ) {
            // The check tests for 0xdd at index 0. If decrypt throws, the exception is printed and
            // the table stays as it was, so the next call tries again.
            byte[] key = substitutionTable;
            try {
                substitutionTable = decrypt( key );
            } catch( final Exception e ) {
                e.printStackTrace();
            }
        }

        final byte[] b = b_;
        //  rotate the table by an offset picked from the input length
        final int keyIndex;
        //
        keyIndex = KeyHolder.getInstance().pickIndex( b.length );
        // Rotation moves the last keyIndex bytes to the front. With keyIndex 2 and table length n,
        // tablePrime[0] is st[n-2], tablePrime[1] is st[n-1] and tablePrime[2] is st[0].
        final byte[] st = substitutionTable;
        byte[] tablePrime = 
            new byte[st.length];
        if( keyIndex >= st.length ) {
            tablePrime = null;
        } else {
            System.arraycopy( st, st.length - keyIndex, tablePrime, 0, keyIndex );
            System.arraycopy( st, 0, tablePrime, keyIndex, st.length - keyIndex );
        }
        // b[i] & 0xff turns the signed byte into an index from 0 to 255, so byte -1 reads entry
        // 255. pickIndex(i) must stay below mask.length, which is 3.
        for( int i = 0; i < b.length; ++i ) {
            b[i] 
                = (byte)( ( tablePrime[b[i] & 0xff] )
                ^ ( mask[ KeyHolder.getInstance().pickIndex(i) ] ) );
        }
    };

}
