package app.util.noop

/** Callback that does nothing. */
object NoopCase : () -> Unit {
    fun noop() {}
    override fun invoke() = noop()
}
