/*
 * Accepts only names that are entirely "cpu" followed by one or more digits, because matches
 * checks the whole string; cpufreq and cpuidle are rejected.
 */
package app.device.info;

import java.io.File;
import java.io.FileFilter;

/** Accepts the cpu0, cpu1, ... folders of /sys/devices/system/cpu. */
public class CpuDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
