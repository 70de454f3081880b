package class_.final_.abstract_.abstract_.speed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import class_.final_.abstract_.abstract_.speed.IntRange
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlin.concurrent.thread

/**
 * Runs SpeedTestTask off the main thread and posts its progress as IntRange(upper = code, lower = value):
 * 3 = latency in ms (<= 0 failed), 5 = current speed in KB/s, 6 = finished with the average speed in KB/s.
 */
class SpeedViewModel : ViewModel() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var task: SpeedTestTask? = null
    private var data = MutableLiveData<IntRange>()

    // A new LiveData per test, so an observer added after startTest() never sees the last run's events.
    val speedData: LiveData<IntRange>
        get() = data

    fun startTest() {
        task?.setCancelled(true)
        val liveData = MutableLiveData<IntRange>()
        data = liveData
        val speedTask = SpeedTestTask()
        task = speedTask
        thread {
            post(liveData, 3, latency())
            val worker = thread { speedTask.run() }
            do {
                worker.join(200)
                post(liveData, 5, speedTask.speedInfo.speed.toInt())
            } while (worker.isAlive)
            post(liveData, 6, speedTask.speedInfo.avgSpeed.toInt())
        }
    }

    // Time of a TCP connect to the download host, rounded up to whole ms; -1 when it cannot be reached.
    private fun latency(): Int {
        return try {
            val address = testAddress()
            Socket().use { socket ->
                val start = System.nanoTime()
                socket.connect(address, 5000)
                ((System.nanoTime() - start + 999_999) / 1_000_000).toInt()
            }
        } catch (e: Exception) {
            -1
        }
    }

    // The host and port SpeedTestTask downloads from (the relieved.host setting, else the task's own host).
    private fun testAddress(): InetSocketAddress {
        val url = URL(System.getProperty("relieved.host") ?: "http://static.iqiyi.com")
        return InetSocketAddress(url.host, if (url.port > 0) url.port else 80)
    }

    // Posted to the main thread one by one, so every event reaches the observer in order.
    private fun post(liveData: MutableLiveData<IntRange>, code: Int, value: Int) {
        mainHandler.post {
            liveData.value = IntRange().apply {
                upper = code
                lower = value
            }
        }
    }

    override fun onCleared() {
        task?.setCancelled(true)
    }
}
