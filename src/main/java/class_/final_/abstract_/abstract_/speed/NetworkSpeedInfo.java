/*
 * Holds the results of a download speed test. It stores the latest speed, the final average and
 * the total bytes, plus paired per-sample byte counts and durations in milliseconds. All speeds
 * are KB/s, computed as bytes*1000/(ms*1024). reset() must run first, because both lists are null
 * until it does.
 */
package class_.final_.abstract_.abstract_.speed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//速度测试信息（当前速度 平均速度）
public class NetworkSpeedInfo {

    public volatile long speed = 0;//当前速度
    public volatile long avgSpeed = 0;//平均速度
    public long finishedBytes = 0;//下载字节数

    public List<Long> durations;
    public List<Long> byteCounts;

    public void reset() {
        speed = 0;
        avgSpeed = 0;
        finishedBytes = 0;
        durations = new ArrayList<>();
        byteCounts = new ArrayList<>();
    }

    /**
     * Returns -1 when no stable speed exists. Otherwise it keeps per-sample speeds strictly
     * between the stable speed and 1.4 times it; for stable 100 that means 101 to 139.
     */
    public long calculateAvgSpeed() {
        long stableSpeed = calculateStableSpeed();
        if (stableSpeed == -1) {
            return -1;
        }

        List<Long> speeds = new ArrayList<>();

        for (int i = 0; i < durations.size(); i++) {
            long time = durations.get(i);
            long bytes = byteCounts.get(i);

            if (time > 0) {
                long tmpSpeed;
                tmpSpeed = bytes * 1000 / (time * 1024);

                if (tmpSpeed > stableSpeed && tmpSpeed < stableSpeed * 1.4) {
                    speeds.add(tmpSpeed);
                }
            }
        }
        Collections.sort(speeds);

        int size = speeds.size();

        // With more than ten kept speeds, the tenth-highest wins; with 15 sorted speeds, that is
        // index 5.
        if (size > 10) {
            return speeds.get(size - 10);
        }

        if (size > 1) {
            speeds.get(0);
        }
        // With ten or fewer kept speeds, the stable speed is the result.
        return stableSpeed;
    }

    /**
     * Skips the first third of samples as warm-up: with 6 samples only indexes 2 to 5 count. 300
     * KB over 1500 ms gives 307200*1000/(1500*1024) = 200.
     */
    public long calculateStableSpeed() {
        long sumByte = 0;
        long avgTime = 0;

        for (int i = byteCounts.size() / 3; i < byteCounts.size(); i++) {
            sumByte += byteCounts.get(i).longValue();
        }

        // Starts from byteCounts' index, so both sums cover the same samples, because the two
        // lists are appended in pairs.
        for (int i = byteCounts.size() / 3; i < durations.size(); i++) {
            avgTime += durations.get(i).longValue();
        }

        if (avgTime == 0) {
            return -1;
        }

        return sumByte * 1000 / (avgTime * 1024);
    }

    public long getSpeed() {
        return this.speed;
    }

    @Override
    public String toString() {
        return "NetworkSpeedInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", hadFinishedBytes=" + finishedBytes +
                ", tmpDurList=" + durations +
                ", tmpBytesList=" + byteCounts +
                '}';
    }
}
