package class_.final_.abstract_.abstract_.speed;

import java.util.ArrayList;
import java.util.List;

// Result of one speed test as the screens keep it: latency, the highest sample and the averages.
public class SpeedInfo {
    private int nds;
    private int maxSpeed;
    private final List<Integer> speeds = new ArrayList<>();

    public int getNds() {
        return nds;
    }

    public void setNds(int nds) {
        this.nds = nds;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void addSpeed(int speed) {
        speeds.add(speed);
    }
}
