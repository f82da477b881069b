package com.binance.heimerdinger.cpu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * CPU snapshot of the device (/proc/stat) and of one process (/proc/&lt;pid&gt;/stat).
 * refresh() takes a sample; dump() reads a fresh one and reports the usage since the previous
 * sample. Where /proc cannot be read (newer Android versions hide /proc/stat) the figures say so.
 */
public class ProcessLogger {
    private final int pid;
    private long lastTotal = -1;
    private long lastIdle;
    private long lastProcess;

    public ProcessLogger(int pid) {
        this.pid = pid;
    }

    /** Takes a sample that the next dump() compares against. */
    public synchronized void refresh() {
        long[] cpu = readCpu();
        if (cpu != null) {
            lastTotal = cpu[0];
            lastIdle = cpu[1];
            lastProcess = readProcess();
        }
    }

    /** One line: time, device CPU use and this process's share since the previous sample. */
    public synchronized String dump(long uptimeMillis) {
        StringBuilder sb = new StringBuilder("uptime=").append(uptimeMillis).append("ms");
        long[] cpu = readCpu();
        long process = readProcess();
        if (cpu == null) {
            return sb.append(", cpu=unavailable").toString();
        }
        if (lastTotal >= 0 && cpu[0] > lastTotal) {
            long total = cpu[0] - lastTotal;
            sb.append(", cpu=").append(percent(total - (cpu[1] - lastIdle), total));
            if (process >= 0 && lastProcess >= 0) {
                sb.append(", process=").append(percent(process - lastProcess, total));
            }
        } else {
            sb.append(", cpuJiffies=").append(cpu[0]).append(", idleJiffies=").append(cpu[1]);
            if (process >= 0) {
                sb.append(", processJiffies=").append(process);
            }
        }
        lastTotal = cpu[0];
        lastIdle = cpu[1];
        lastProcess = process;
        return sb.toString();
    }

    private static String percent(long part, long total) {
        return String.format(Locale.US, "%.1f%%", part * 100f / total);
    }

    /** {total, idle + iowait} jiffies of all cores, or null. */
    private static long[] readCpu() {
        String line = readFirstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return null;
        }
        String[] f = line.trim().split("\\s+");
        long total = 0;
        try {
            for (int i = 1; i < f.length; i++) {
                total += Long.parseLong(f[i]);
            }
            long idle = Long.parseLong(f[4]) + (f.length > 5 ? Long.parseLong(f[5]) : 0);
            return new long[]{total, idle};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** utime + stime jiffies of the process, or -1. */
    private long readProcess() {
        String line = readFirstLine("/proc/" + pid + "/stat");
        if (line == null || line.lastIndexOf(')') < 0) {
            return -1;
        }
        // Fields after the command name: state is field 3, utime 14, stime 15.
        String[] f = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        try {
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
