package app.logging2

// Global holder for the log sink that receives messages and errors.
object LogHolder 
{
    interface LogSink 
    {
        fun write(message: String)
        fun writeError(throwable: Throwable, message: String)
    }

    // Volatile so a sink set on one thread is seen by others.
    @Volatile @JvmField var sink: LogSink? = null
}
