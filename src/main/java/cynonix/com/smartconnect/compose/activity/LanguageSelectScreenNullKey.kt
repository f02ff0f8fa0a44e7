package cynonix.com.smartconnect.compose.activity

/** Default content type for list items: none for every item. */
object LanguageSelectScreenNullKey : Function1<Any?, Any?> {
    /**
     * Ignores the item, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
