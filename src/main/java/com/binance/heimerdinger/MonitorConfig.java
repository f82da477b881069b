/*
 * Settings for the monitor, made with the builder and then read by the monitor manager and its
 * workers. The builder fixes the interval, timeouts, flags and per-type filter callbacks when
 * build runs. Delay policies and report executors are kept per type and filled lazily, so every
 * type gets a default when first asked for. Reporters can still be replaced after build through
 * the package-private putReporter.
 */
package com.binance.heimerdinger;

import android.util.SparseArray;

import com.binance.heimerdinger.network.DurationChecks;
import com.binance.heimerdinger.delay.DelayPolicy;
import com.binance.heimerdinger.delay.FixedDelay;
import com.binance.heimerdinger.scheduler.ListCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MonitorConfig {
    /**
     * The defaults are 300000 ms for the benchmark interval and 5000 ms for both timeouts.
     */
    private static final long defaultBenchmarkInterval= TimeUnit.MINUTES.toMillis(5);
    private static final long defaultTimeout =TimeUnit.SECONDS.toMillis(5);

    private long benchmarkInterval=defaultBenchmarkInterval;
    private long e2eTimeout=defaultTimeout;
    private long reportTimeout=defaultTimeout;
    /**
     * Null unless set by build, so getFilter checks for null and returns null for a config made
     * without the builder.
     */
    private SparseArray<ListCallback> filters;
    private SparseArray<DelayPolicy> reporters=new SparseArray<>();
    private SparseArray<ExecutorService> executors=new SparseArray<>();
    private boolean enabled;
    private boolean debug;

    public ListCallback getFilter(int type) {
        return filters==null?null:filters.get(type);
    }

    public long getBenchmarkInterval() {
        return benchmarkInterval;
    }

    /**
     * The first request for a type creates a single-thread executor, and later requests reuse it.
     * For type 11 its thread is named "Heimerdinger-report-11".
     */
    public ExecutorService getExecutor(int type){
        ExecutorService executor=executors.get(type);
        if(executor==null){
            executor= Executors.newSingleThreadExecutor(new NamedThreadFactory("Heimerdinger-report-"+type));
            executors.put(type,executor);
        }
        return executor;
    }
    public long getE2eTimeout() {
        return e2eTimeout;
    }

    /**
     * Returns the registered policy, or creates a FixedDelay and stores it, so repeated calls for
     * a type get the same instance.
     */
    public DelayPolicy getReporter(int type){
        DelayPolicy policy=reporters.get(type);
        if(policy==null){
            policy=new FixedDelay();
            reporters.put(type,policy);
        }
        return policy;
    }

    public long getReportTimeout(){
        return reportTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Replaces any policy for the type, including a default already created by getReporter.
     * MonitorManager.registerReporter calls it.
     */
    void putReporter(int type,DelayPolicy policy){
        reporters.put(type,policy);
    }


    /**
     * No setter for reportTimeout is provided, so built configs keep the 5000 ms default.
     */
    public static final class MonitorConfigBuilder {
        long benchmarkInterval;
        long e2eTimeout;
        SparseArray<ListCallback> filters;
        boolean enabled;
        boolean debug;
        long reportTimeout;

        public MonitorConfigBuilder(){
            benchmarkInterval= defaultBenchmarkInterval;
            e2eTimeout= defaultTimeout;
            reportTimeout= defaultTimeout;
            filters=new SparseArray<>();
        }

        /**
         * Adding the same type twice keeps only the last callback.
         */
        public MonitorConfigBuilder addFilter(int type, ListCallback callback){
            filters.put(type,callback);
            return this;
        }

        public MonitorConfigBuilder setBenchmarkInterval(long val, TimeUnit unit) {
            this.benchmarkInterval = DurationChecks.checkDuration("Benchmark interval time",val,unit);
            return this;
        }

        public MonitorConfigBuilder setEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        public MonitorConfigBuilder setE2eTimeout(long val, TimeUnit unit) {
            this.e2eTimeout = DurationChecks.checkDuration("e2e timeout",val,unit);
            return this;
        }

        /**
         * The filters array is passed by reference, not copied, so addFilter calls on this builder
         * after build also change the built config.
         */
        public MonitorConfig build() {
            MonitorConfig config=new MonitorConfig();
            config.enabled=enabled;
            config.benchmarkInterval = benchmarkInterval;
            config.e2eTimeout = e2eTimeout;
            config.filters = filters;
            config.debug = debug;
            config.reportTimeout=reportTimeout;
            return config;
        }

        public MonitorConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
