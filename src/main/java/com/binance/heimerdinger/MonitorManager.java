/*
 * Process-wide singleton that runs the monitor. init stores the config once and, if an ANR filter
 * is present, starts the ANR watchdog. start then creates the schedule thread and registers the
 * list processors. Calls made before init throw. Calls to enable or schedule made before start are
 * ignored.
 */
package com.binance.heimerdinger;

import android.util.SparseArray;

import com.binance.heimerdinger.anr.AnrWatchDog;
import com.binance.heimerdinger.fps.FpsSampleCache;
import com.binance.heimerdinger.fps.FrameDataCache;
import com.binance.heimerdinger.fps.FrameRecordCache;
import com.binance.heimerdinger.network.NetworkDataCache;
import com.binance.heimerdinger.delay.DelayPolicy;
import com.binance.heimerdinger.scheduler.ScheduleThread;

public class MonitorManager {
    private MonitorConfig config;
    private SparseArray<BaseListLoader> processors;
    private AnrWatchDog anrWatchDog;
    private ScheduleThread scheduleThread;
    private boolean initialized;

    /**
     * The instance is created when getInstance first loads the holder class, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder{
        private static final MonitorManager INSTANCE=new MonitorManager();
    }

    public static MonitorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MonitorManager(){

    }

    public MonitorConfig getConfig() {
        return config;
    }

    /**
     * Only the first call takes effect, so the first config stays in place for the life of the
     * process.
     */
    public void init(MonitorConfig config){
        if(initialized){
            return;
        }
        // Must be assigned before the watchdog is built, because its constructor reads this config
        // back through getInstance().getConfig().
        this.config=config;
        if(config.getFilter(66)!=null) {
            anrWatchDog = new AnrWatchDog((this.config.getReportTimeout()));
            anrWatchDog.setCrashOnAnr(config.isDebug());
            anrWatchDog.start();
        }
        // Created empty here and filled only by start, so getProcessor returns null for every id
        // until start runs.
        processors=new SparseArray<>();
        initialized=true;
    }

    public void enable(int type){
        setEnabled(type,true);
    }

    public void setEnabled(int type,boolean enabled){
        if(!initialized){
            throw new RuntimeException("Please init Heimerdinger first!");
        }
        // Before start there is no thread, so the request is dropped, not queued.
        if(scheduleThread==null){
            return;
        }
        scheduleThread.refresh(type,enabled);
    }

    public void registerReporter(int type, DelayPolicy policy){
        if(!initialized){
            throw new RuntimeException("Please init Heimerdinger first!");
        }
        config.putReporter(type,policy);
    }

    public void start(){
        if(!initialized){
            throw new RuntimeException("Please init Heimerdinger first!");
        }
        // Later calls do nothing. Processors are registered before the thread starts so its work
        // can find them.
        if(scheduleThread==null){
            scheduleThread=new ScheduleThread("heimerdinger");
            registerProcessors();
            scheduleThread.start();
        }
    }

    public BaseListLoader getProcessor(int id){
        if(!initialized){
            throw new RuntimeException("Please init Heimerdinger first!");
        }
        return processors.get(id);
    }

    public void schedule(int type){
        if(!initialized){
            throw new RuntimeException("Please init Heimerdinger first!");
        }
        if(scheduleThread==null){
            return;
        }
        scheduleThread.schedule(type);
    }

    /**
     * Fixed ids 11, 22, 33 and 55; getProcessor returns null for any other id.
     */
    private void registerProcessors(){
        processors.put(11,new NetworkDataCache());
        processors.put(22,new FpsSampleCache(60));
        processors.put(33,new FrameDataCache(100));
        processors.put(55,new FrameRecordCache(100));

    }
}
