/*
 * Supplies dropdown rows for a word search box. WordFilter.performFiltering, run by Android's
 * Filter, loads a word list for the typed text and picks up to 20 words; publishResults swaps them
 * into items, the list that getView draws. An empty query gives null results, which makes the
 * adapter show the SearchHistory entries. Matching uses BlockIndex, which narrows a sorted word
 * list one character at a time with binary searches and caches each level's range, so the next
 * keystroke can continue from the previous level.
 */
package app.dictionary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.R;

import java.util.ArrayList;

public final class WordAdapter extends BaseAdapter implements SearchHistory.HistoryListener {

    //
    //  Members
    //

    public final WordFilter filter;
    public WordSearcher dictionary;
    public SearchHistory suggester;
    public final LayoutInflater inflater;
    public ArrayList<String> items;
    /**
     * The constructor that also takes a layout argument switches both the row layout and the text
     * view id to the floating-window versions.
     */
    public int rowLayout = R.layout.dropdown_row;
    public int rowTextId = R.id.dropdown_row;

    //
    //  Nested Types 
    //

    /*
     *  caches index blocks (word ranges sharing a prefix) per letter position
     *  so that typing one more letter can continue from the previous block
     */
    public final class BlockIndex {

        /**
         * A range packs the first matching word index into the high 32 bits and the last into the
         * low 32 bits; -1 means no match.
         */
        public final class IndexBlock {

            public long range;
            public String prefix;

            public IndexBlock( final String prefix, final long range ) {
                this.range = range;
                this.prefix = prefix;
            }

        }

        //  Fields
        public WordList wordList;
        /**
         * Set only on the block-search path of performFiltering. Its length and prefix decide
         * whether the next query extends, reuses or rebuilds the cache.
         */
        public String lastQuery = "";
        /**
         * Slot i caches the range for the first i+1 characters of the query; buildBlocks never
         * fills slots 0 and 1 because it starts at index 2.
         */
        public final IndexBlock[] blocks = new IndexBlock[127];
        
        /**
         * Starts with the whole list, 0..wordCount-1 (or -1 when the list is empty), and narrows
         * it once for each character from index 2, storing each level. It stops at the first
         * character with no match and returns the last range found. Example: for "abx" on a
         * 50-word list where no word has 'x' third, the result is the whole range 0..49 and
         * blocks[2] is left unchanged.
         */
        public final long buildBlocks( final String query ) {

            final int lastWordIndex;
            final byte maxLevel;
            //
            lastWordIndex = wordList.wordCount() - 1;
            maxLevel = 0;
            //
            long block;
            block = lastWordIndex < 0 ? -1L : ( (long)maxLevel << 32 ) | lastWordIndex;

            Log.i( "FILTER HELPER", "get block end: " + ( block < 0L ? -1 : (int)block ) ); 
            Log.i( "FILTER HELPER", "mWordList last item: " + ( lastWordIndex < 0 ? null : wordList.words.get( lastWordIndex ) ) );

            //
            //  BUILD INDICIES
            //

            byte letterIndex;
            //  build the blocks from the third letter up to the current input level
            for( letterIndex = 2; letterIndex < query.length(); ++letterIndex ) {
                final long nextBlock;
                //
                nextBlock = findBlock( wordList, query.charAt( letterIndex ), letterIndex, block );
                if( nextBlock < 0L ) {
                    break;
                }
                //
                final IndexBlock oldBlock;
                //
                oldBlock = blocks[letterIndex];
                if( oldBlock == null ) {
                    blocks[letterIndex] = new IndexBlock( query.substring( 0, letterIndex + 1 ), nextBlock );
                } else {
                    oldBlock.range = nextBlock;
                    oldBlock.prefix = query.substring( 0, letterIndex + 1 );
                }
                //
                block = nextBlock;
            }

            return block;
        }

        /**
         * Same narrowing as buildBlocks, but from firstLetter, so the first (0) or second (1)
         * character is searched as well.
         */
        public final long buildBlocksFrom( final String query, final byte firstLetter_ ) {
            //
            final int lastWordIndex;
            byte firstLetter = firstLetter_;
            //
            lastWordIndex = wordList.wordCount() - 1;
            //
            long block;
            block = lastWordIndex < 0 ? -1L : ( (long)0 << 32 ) | lastWordIndex;

            Log.i( "FILTER HELPER", "mWordList last item: " + ( lastWordIndex < 0 ? null : wordList.words.get( lastWordIndex ) ) );

            //
            //  BUILD INDICIES
            //

            byte letterIndex;
            //
            for( letterIndex = firstLetter; letterIndex < query.length(); ++letterIndex ) {
                final long nextBlock;
                //
                nextBlock = findBlock( wordList, query.charAt( letterIndex ), letterIndex, block );
                if( nextBlock < 0L ) {
                    break;
                }
                //
                final IndexBlock oldBlock;
                //
                oldBlock = blocks[letterIndex];
                if( oldBlock == null ) {
                    blocks[letterIndex] = new IndexBlock( query.substring( 0, letterIndex + 1 ), nextBlock );
                } else {
                    oldBlock.range = nextBlock;
                    oldBlock.prefix = query.substring( 0, letterIndex + 1 );
                }
                //
                block = nextBlock;
            }

            return block;
        }

        //  binary search for the letter at letterIndex inside the limits block
        public static long findBlock( final WordList words, 
            final char letter, 
            final byte letterIndex, 
            final long limits ) {
            //

            //  sanity check
            if( limits == -1 ) {
                // -1 marks an empty or unmatched range and stays -1 through every later level.
                return -1;
            }

            int bstart, bend, block;
            char block_val;
            boolean  found = false; 
            //
            bstart = limits < 0L ? -1 : (int)( limits >> 32 );
            // The binary search assumes the words in start..end are ordered by their character at
            // letterIndex, which holds when they already share the earlier characters.
            bend = limits < 0L ? -1 : (int)( limits );
            final int start = bstart, end = bend;
            // Lower-cased to match CompressedWord.charAt, which lower-cases each stored byte.
            block_val = Character.toLowerCase( letter );
            //
            block = (bend+bstart)/2;
            //
            while( bstart <= bend ) {
                block = (bend+bstart)/2;
                final char c_block = words.words.get( block ).charAt( letterIndex );
                if( c_block == block_val ) {
                    found = true;
                    break;
                }
                if( c_block < block_val ) {
                    bstart = block + 1;
                    continue;
                }
                bend = block - 1;
            }

            //  if found, walk backwards and forwards to find word segment for given character 
            //  and return [low<<32 + high]
            if( !found || block < 0 ) {
                // No word in the range has this letter at this position.
                return -1;
            }

            // Walks outward from the hit until the character differs or the range ends, then steps
            // back one on each side. Example: range 0..9, hit at 4, equal characters at 2..6: lo
            // stops at 1 and hi at 7, so 2..6 is returned as 2<<32|6.
            int lo = block, hi = block;
            // walk back
            while( lo >= start ) {
                if( words.words.get( lo ).charAt( letterIndex ) != block_val ) {
                    break;
                }
                --lo;
            }
            //  walk forward
            while( hi <= end ) {
                if( words.words.get( hi ).charAt( letterIndex ) != block_val ) {
                    break;
                }
                ++hi;
            }
            //  adjust lo and hi to word seq boundaries, these will be included in segment
            ++lo;
            --hi;

            Log.i( "FILTER HELPER", "getblock found '" + block_val + "'" );

            //  return the segment
            return (long)lo << 32 | hi;
        }
        
    }

    public final class WordFilter extends Filter {

        public FilterResults results;
        public final BlockIndex index = new BlockIndex();

        /**
         * Runs on the Filter's worker thread. Its result is handed to publishResults, and null,
         * count 0 and a filled list each lead to different display behaviour there.
         */
        @Override public final FilterResults performFiltering( final CharSequence constraint_ ) {
            //  an empty constraint returns no results, which shows the history entries

            if( constraint_.length() == 0 ) {
                return null;
            }

            results = new FilterResults();
            final String constraint = constraint_.toString();

            final ArrayList<String> words = new ArrayList<String>();

            // loadWordList is asked for the whole query; null means there is no list for it.
            index.wordList = dictionary.loadWordList( constraint );

            if( index.wordList == null ) {
                //  fall back to the word list of the first letter
                if( constraint.length() >= 2 ) {
                    index.wordList = dictionary.loadWordList( constraint.substring( 0, 1 ) );
                }

                // When both lookups fail, words stays empty and count is 0, so publishResults
                // leaves the shown items as they were.
                if( index.wordList != null ) {
                    int i;
                    for( i = 0; i < 20 && i < index.wordList.wordCount(); ++i ) {
                        words.add( index.wordList.words.get( i ).toString() );
                    }
                }
            }
            else {
                // One or two letters show the first 20 words of the loaded list with no block
                // search, and lastQuery is not updated on this path.
                if(  ( constraint.length() == 1 && Character.isLetter( constraint.charAt( 0 ) ) ) 
                    || ( constraint.length() == 2 && Character.isLetter( constraint.charAt( 0 ) ) 
                    && Character.isLetter( constraint.charAt( 1 ) ) ) ) {
                    int i;
                    for( i = 0; i < 20 && i < index.wordList.wordCount(); ++i ) {
                        words.add( index.wordList.words.get( i ).toString() );
                    }
                }
                else {
                    long block;
                    // A non-letter in position 0 or 1 skips the cache logic and searches from that
                    // position with buildBlocksFrom.
                    if( !Character.isLetter( constraint.charAt( 0 ) ) ) {
                        //  first character is not a letter, could be emoji or numbers
                        block = index.buildBlocksFrom( constraint, (byte)0 );
                    }
                    else {
                        if( constraint.length() >= 2 && !Character.isLetter( constraint.charAt( 1 ) ) ) {
                            //  second character is not a letter
                            block = index.buildBlocksFrom( constraint, (byte)1 );
                        }
                        else {
                            final int constraint_length, previous_length;
                            //
                            constraint_length = constraint.length();
                            previous_length = index.lastQuery.length();

                            //
                            //  The FORWARD Case, one letter was added
                            //
                            final byte last_level_index;
                            //
                            if( constraint_length == previous_length + 1 ) {
                                // Example: going from "abc" to "abcd" gives last_level_index 3. If
                                // blocks[2] holds "abc", only 'd' is searched inside
                                // blocks[2].range and the result goes into blocks[3].
                                if( constraint.startsWith( index.lastQuery ) ) {
                                    last_level_index = (byte)( constraint.length() - 1 );
                                    final long next_block;

                                    //  make sure we can start at the previous level's block, otherwise rebuild it
                                    if( index.blocks[last_level_index - 1] == null 
                                        || constraint_length != index.blocks[last_level_index - 1].prefix.length() + 1 
                                        || !constraint.startsWith( index.blocks[last_level_index - 1].prefix ) ) {
                                        // The previous level is missing or belongs to another
                                        // prefix, so every level is rebuilt.
                                        block = index.buildBlocks( constraint );
                                    }
                                    else {
                                        //  constraint end needs indexed
                                        next_block = index.findBlock( index.wordList, constraint.charAt( last_level_index ), last_level_index, 
                                            index.blocks[last_level_index - 1].range );

                                        //  overwrite this level's index block
                                        if( index.blocks[last_level_index] == null ) {
                                            index.blocks[last_level_index] = index.new IndexBlock( constraint, next_block );
                                        }
                                        else {
                                            index.blocks[last_level_index].range = next_block;
                                            index.blocks[last_level_index].prefix = constraint;
                                        }
                                        // A -1 result is stored as this level's range too, so
                                        // letters typed on top of it also give -1 until a rebuild.
                                        block = next_block;
                                    }
                                }
                                else {
                                    block = index.buildBlocks( constraint );
                                }
                            }
                            
                            //
                            //  The BACKSPACE Case, one letter was removed
                            //
                            else if( constraint_length == previous_length - 1 ) {
                                if( index.lastQuery.startsWith( constraint ) ) {
                                    last_level_index = (byte)( constraint.length() - 1 );
                                    //  reuse the cached block of this level if it still matches
                                    if( index.blocks[last_level_index] == null || !constraint.equalsIgnoreCase( index.blocks[last_level_index].prefix ) ) {
                                        block = index.buildBlocks( constraint );
                                    }
                                    else {
                                        // Example: going from "abcd" back to "abc" reads
                                        // blocks[2], whose prefix must equal "abc" ignoring case.
                                        block = index.blocks[last_level_index].range;
                                    }
                                }
                                else {
                                    //  need to reindex from last common index
                                    block = index.buildBlocks( constraint );
                                }
                            }
                            
                            //  abandon index forward walking on random sequential search
                            else {
                                // Reached when the length changes by more than one or stays the
                                // same, as in a jump from "ab" to "abcd".
                                block = index.buildBlocks( constraint );
                            }
                        }
                    }

                    // At most 20 words are taken from the start of the range: a range 10..40 gives
                    // words 10 to 29.
                    if( block > -1 ) {
                        final int bstart = block < 0L ? -1 : (int)( block >> 32 );
                        final int bend = block < 0L ? -1 : (int)( block );

                        //  just get 20 word maximum as suggestions
                        for( int i = bstart; i <= bend && i < bstart + 20; ++i ) {
                            words.add( index.wordList.words.get( i ).toString() );
                        }
                    }

                    index.lastQuery = constraint;
                }
            }

            results.values = words;
            results.count = words.size();

            return results;
        }

        /**
         * null shows the history list, count 0 keeps the current items, and any other result
         * replaces them. The cast assumes performFiltering stored an ArrayList<String>.
         */
        @Override public final void publishResults( final CharSequence constraint, final FilterResults results ) {
            if( results == null ) {
                setItems( suggester.entries );
            }
            else if( results.count > 0 ) { 
                setItems( (ArrayList<String>)results.values );
            }
        }

    }

    //
    //  Lifetime Methods
    //

    public WordAdapter( final Context context, final Dictionary app ) {
        
        // The adapter becomes the history's listener, and items starts as the history's own
        // entries list, held by reference.
        dictionary = app.getWordDatabase();
        suggester = app.getHistory();
        suggester.listener = this;
        filter = new WordFilter();
        items = suggester.entries;
        inflater = LayoutInflater.from( context );
    }

    public WordAdapter( final Context context, final Dictionary app, int float_window_layout ) {

        // Runs the two-argument constructor first and then replaces only the row layout and text
        // view id.
        this( context, app );

        this.rowLayout = R.layout.float_window_dropdown_list_item;
        this.rowTextId = R.id.float_window_dropdown_row;
    }

    //
    //  Public Methods
    //

    public final void setItems( final ArrayList array ) {
        // Stores the list by reference, so later changes to it appear at the next redraw that
        // notifyDataSetChanged triggers.
        items = array;
        notifyDataSetChanged();
    }

    @Override public final int getCount() {
        return items.size();
    }

    @Override public final Object getItem( int position ) {
        return items.get( position );
    }

    @Override public final long getItemId( int position ) {
        return position;
    }

    public final class ViewHolder {
        public TextView text;
    }

    /**
     * Both stay -1 until the first getView call. It takes that row's top padding as the default
     * and sets the first-row padding to 1.8 times it, rounded: 10 px gives 18.
     */
    public int firstItemPadding = -1,
        defaultPadding = -1;

    @Override public final View getView( final int position, final View convertView_, final ViewGroup parent ) {
        View convertView = convertView_;
        ViewHolder holder;
        // New rows are inflated once and their TextView is cached in the view's tag; recycled rows
        // reuse the cached holder.
        if( convertView == null ) {
            convertView = inflater.inflate( this.rowLayout, null );
            holder = new ViewHolder();
            holder.text = (TextView)convertView.findViewById( this.rowTextId );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        //
        final TextView text;
        //
        text = holder.text;
        text.setText( items.get( position ) );
        //  adjust spacing for first line item
        if( defaultPadding == -1 ) {
            defaultPadding = convertView.getPaddingTop();
        }
        if( firstItemPadding == -1 ) {
            firstItemPadding = Math.round( defaultPadding * 1.8f );
        }
        // Row 0 gets the larger top padding. Other rows are reset only when they differ from the
        // default, which undoes the padding a recycled first row still carries.
        if( position == 0 ) {
            convertView.setPadding( convertView.getPaddingLeft(), firstItemPadding, convertView.getPaddingRight(), convertView.getPaddingBottom() );
        } else {
            if( convertView.getPaddingTop() != defaultPadding ) {
                convertView.setPadding( convertView.getPaddingLeft(), defaultPadding, convertView.getPaddingRight(), convertView.getPaddingBottom() );
            }
        }
        return convertView;
    }

}
