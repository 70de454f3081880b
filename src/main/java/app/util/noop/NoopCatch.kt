package app.util.noop

/** Callback that does nothing. */
object NoopCatch : () -> Unit {
    fun noop() {}
    override fun invoke() = noop()
}
