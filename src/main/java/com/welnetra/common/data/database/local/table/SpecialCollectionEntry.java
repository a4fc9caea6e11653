package com.welnetra.common.data.database.local.table;

/** Row bean of the special_collection table; it has no columns besides the _id key yet. */
public class SpecialCollectionEntry {
}
