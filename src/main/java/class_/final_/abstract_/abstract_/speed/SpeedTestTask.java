/*
 * Measures download speed by sending an HTTP GET over a raw socket and timing the reads. run()
 * resets the shared NetworkSpeedInfo and calls measureSpeed up to retryCount times. The retries
 * continue until an attempt sets stopped or a caller sets cancelled. Samples collected during
 * reading feed NetworkSpeedInfo.calculateAvgSpeed at the end. Retries do not reset the info, so
 * byte totals and samples build up across attempts.
 */
package class_.final_.abstract_.abstract_.speed;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class SpeedTestTask implements Runnable {

    public int retryCount = 3;
    public volatile boolean cancelled;
    public NetworkSpeedInfo speedInfo;
    public boolean stopped;


    public SpeedTestTask() {
        speedInfo = new NetworkSpeedInfo();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final void measureSpeed() {
        BufferedWriter output = null;
        InputStream input = null;
        Socket socket = null;
        try {
            // The regex matches the scheme and host. The default replacement "$0" reinserts that
            // match, so the URL is unchanged unless the relieved.host property is set. The
            // property value is used as a replacement string, so any $ or \ in it is treated as
            // special.
            String path = "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe".replaceFirst("^https?://[^/]+", System.getProperty("relieved.host", "$0"));
            URL url = new URL(path);

            String host = url.getHost();
            // URL.getPort gives -1 when no port is written, which selects port 80.
            InetSocketAddress address = new InetSocketAddress(host, url.getPort() > 0 ? url.getPort() : 80);
            socket = new Socket();
            socket.connect(address, 5000);
            socket.setReceiveBufferSize(4096000);//设置缓冲区大小
            // Any single read that waits over 5 s throws, which ends the attempt through the catch
            // below.
            socket.setSoTimeout(5000);//读取字节的Socket连接的超时时间（毫秒）

            output = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            output.write("GET " + path + " HTTP/1.1\r\n");
            output.write("Host: " + host + "\r\n");
            output.write("Connection: close \r\n");
            output.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
            output.write("\r\n");
            output.flush();

            input = socket.getInputStream();
            long start = System.currentTimeMillis();

            byte[] buffer = new byte[10240];
            int len;

            long currentTimeMillis, speedCallbackCalledTime = start;
            long bytesReadForSpeedCallback = 0;
            int immediateCount = 0;
            long lastDuration = 0;

            boolean tenSecondsInitCompleted = false;

            // The flags are checked only after a read returns, so cancelling can wait on a blocked
            // read. Response headers count toward the bytes too.
            while ((len = input.read(buffer)) != -1
                    && !cancelled && !stopped) {

                currentTimeMillis = System.currentTimeMillis();
                immediateCount++;
                bytesReadForSpeedCallback += len;
                speedInfo.finishedBytes += len;

                // A sample is closed after at least 100 KB or more than 20 reads. Ten full
                // 10240-byte reads make 102400 bytes and close one.
                if (bytesReadForSpeedCallback >= 1024 * 100 || immediateCount > 20) {
                    long time = currentTimeMillis - speedCallbackCalledTime;
                    if (time > 0) {
                        speedInfo.byteCounts.add(bytesReadForSpeedCallback);
                        speedInfo.durations.add(time);

                        // Every sample is recorded, but the shown speed ignores intervals under a
                        // tenth of the last accepted one. After 200 ms, a 15 ms burst is skipped.
                        if (lastDuration <= 0 || time >= lastDuration / 10) {//排除小速度值
                            // 102400 bytes in 500 ms gives 102400*1000/(500*1024) = 200 KB/s.
                            speedInfo.speed = bytesReadForSpeedCallback * 1000 / (time * 1024);
                            lastDuration = time;
                        }
                    }

                    speedCallbackCalledTime = currentTimeMillis;
                    bytesReadForSpeedCallback = 0;
                    immediateCount = 0;
                }

                // Runs once per attempt, when more than 4 MB have arrived in total. Taking over 8
                // s to get there stops the test; otherwise the check is marked done.
                if (!tenSecondsInitCompleted
                        && speedInfo.finishedBytes > 1024 * 1024 * 4) {

                    long elapsedSeconds = (currentTimeMillis - start) / 1000;

                    if (elapsedSeconds > 8) {
                        stopped = true;
                        break;
                    } else {
                        tenSecondsInitCompleted = true;
                    }
                }

                // Caps the test at 100 MB or just over 10 s from the attempt's start, whichever
                // comes first.
                if (speedInfo.finishedBytes > 1024 * 1024 * 100) {
                    stopped = true;
                    break;
                } else {
                    long time = (currentTimeMillis - start) / 1000;
                    if (time > 10) {
                        stopped = true;
                        break;
                    }
                }

                if (cancelled) {
                    break;
                }
            }
            long end = System.currentTimeMillis();

            // The average is computed only after at least 1 KB and some elapsed time. A result of
            // -1 falls through, so run() may try again.
            if (speedInfo.finishedBytes >= 1024
                    && (end - start) > 0) {
                long avgSpeed = speedInfo.calculateAvgSpeed();
                if (avgSpeed != -1) {
                    speedInfo.avgSpeed = avgSpeed;
                    return;
                }
            }


        } catch (Exception e) {
            // Failures such as a connect timeout or read timeout leave stopped false, so run()
            // retries. The finally block still closes the streams and the socket.
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public NetworkSpeedInfo getSpeedInfo() {
        return this.speedInfo;
    }

    @Override
    public void run() {
        // Must come before the loop, since measureSpeed appends to lists that reset() creates.
        this.speedInfo.reset();
        this.cancelled = false;
        this.stopped = false;
        for (int i = 0; i < this.retryCount && !this.cancelled && !this.stopped; i++) {
            measureSpeed();
        }
    }
}
