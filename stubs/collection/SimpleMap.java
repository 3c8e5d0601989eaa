package collection;

import androidx.collection.SimpleArrayMap;

/** Stand-in for androidx.collection's SimpleArrayMap under its name here. */
public class SimpleMap<K, V> extends SimpleArrayMap<K, V> {
}
