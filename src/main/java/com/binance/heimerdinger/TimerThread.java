/*
 * Background timer on its own looper thread, which starts itself in the constructor. After
 * schedule, it waits initialDelay and then ticks every period. On each tick it notifies the
 * listener and hands the task to the executor, so a slow task does not delay the timer. The
 * handler only exists once the looper is prepared, so schedule and cancel do nothing until then.
 */
package com.binance.heimerdinger;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

public class TimerThread extends HandlerThread implements Handler.Callback{
    private long initialDelay;
    private long period;
    private Handler handler;
    private int messageWhat=1;
    private ExecutorService executor;
    private Runnable task;
    private TimerListener listener;

    public TimerThread(long initialDelay,long period) {
        super("Timer");
        this.initialDelay=initialDelay;
        this.period=period;
        start();
    }

    public void setTask(@NonNull ExecutorService taskExecutor,@NonNull Runnable task){
        executor=taskExecutor;
        this.task=task;
    }

    public void schedule(){
        // Clears any pending tick first, so calling schedule twice does not start two tick chains.
        cancel();
        if(handler!=null){
            handler.sendEmptyMessageDelayed(messageWhat,initialDelay);
        }
    }

    public void cancel(){
        if(handler!=null&&handler.hasMessages(messageWhat)){
            handler.removeMessages(messageWhat);
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Built here, on the new thread, so messages run on the timer's looper.
        handler=new Handler(getLooper(),this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(listener!=null){
            listener.onTick();
        }
        if(task!=null&&executor!=null){
            executor.execute(task);
        }
        // Re-posts itself. With an initialDelay of 1000 and a period of 5000, ticks land at about
        // 1 s, 6 s, 11 s and so on, until cancel removes the pending message.
        handler.sendEmptyMessageDelayed(messageWhat,period);
        return true;
    }

    public interface TimerListener{
        void onTick();
    }

}
