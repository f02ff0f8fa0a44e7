package cynonix.com.smartconnect.compose.activity

/** Maps a list index to the key of the item at that index. */
class LanguageSelectScreenKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    /**
     * Index must lie within items, and each item's key must be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
