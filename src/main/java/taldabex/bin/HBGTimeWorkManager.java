/*
 * Schedules HBGTimeWorkDetail jobs through WorkManager as one-time requests tagged with the
 * detail's id, with the detail stored as JSON in the input data. enqueue cancels earlier work with
 * that tag and delays the first run until the detail's fromTime. Each TimeWorker run executes its
 * subclass's run, reads the detail back and cancels its tag. While repeats remain, it then
 * enqueues a new one-time request of its own class for the next period boundary. Managers are
 * shared through a weakly held singleton.
 */
package taldabex.bin;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import taldabex.data.detail.HBGTimeWorkDetail;

import welranex.bin.HBGStringUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**定时执行任务管理
 */
public class HBGTimeWorkManager {

/*TimeWorker*******************************************************************************************/

    public static abstract class TimeWorker extends Worker{

        public TimeWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        protected abstract Result run();

        @Override
        public Result doWork() {
            Result result = run();
            // Despite the key name, the value is the detail's JSON written by enqueue; a missing
            // or unparseable value leaves detail null, and nothing is rescheduled.
            String detailClass = getInputData().getString("TimeWorkDetailClass");
            HBGTimeWorkDetail detail = null;
            try{
                if(HBGStringUtils.isEmpty(detailClass) == false){
                    detail = new Gson().fromJson(detailClass, HBGTimeWorkDetail.class);
                }
            }catch (Exception e){
            }
            if(detail != null){
                String id = detail.getId();
                long durationTime = detail.getDurationTime();
                long fromTime = detail.getFromTime();
                int repeat = detail.getRepeat();
                long currentTime = System.currentTimeMillis();
                WorkManager.getInstance().cancelAllWorkByTag(id);
                Log.e("TaldaBex", String.format("%s 排程移除 %s %s", HBGTimeWorkManager.class, detail.getId(), getClass()));
                // A repeat of REPEAT_NO, or a non-positive duration, ends the schedule here.
                if(durationTime > 0 && repeat != HBGTimeWorkDetail.REPEAT_NO){
                    // frequency counts whole periods already elapsed since fromTime. For example,
                    // fromTime 0, duration 60000 and now 150000 give 2 and an executeTime of
                    // 120000, the last boundary not after now.
                    int frequency = (int)((currentTime - fromTime) / durationTime);
                    frequency = frequency >= 0 ? frequency : 0;
                    long executeTime = fromTime + frequency * durationTime;
                    int i = frequency;
                    int limit = repeat;
                    int increment = 1;
                    // REPEAT_LOOP means repeat forever
                    if(limit == HBGTimeWorkDetail.REPEAT_LOOP){
                        i = 0;
                        limit = 1;
                        increment = 0;
                    }
                    Long nextTime = null;
                    // Each step moves to the next boundary and takes the first one more than 10 s
                    // ahead. Continuing the example with repeat 5, i = 2 gives 180000, 30 s away,
                    // so the next run is delayed 30000 ms; with now at 175000, 180000 is only 5 s
                    // ahead, so 240000 is taken. With repeat 2 the loop does not run and nothing
                    // is scheduled.
                    for(; i < limit; i += increment){
                        executeTime += durationTime;
                        if(executeTime - currentTime > 10000){
                            nextTime = executeTime;
                            break;
                        }
                    }
                    if(nextTime != null && nextTime - currentTime > 10000){
                        Data.Builder dataBuilder = new Data.Builder();
                        // The same detail JSON is passed on, so every later run repeats this
                        // calculation from the original fromTime.
                        dataBuilder.putString("TimeWorkDetailClass", detailClass);
                        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(getClass());
                        requestBuilder.setInputData(dataBuilder.build());
                        requestBuilder.setInitialDelay(nextTime - currentTime, TimeUnit.MILLISECONDS);
                        requestBuilder.addTag(id);
                        OneTimeWorkRequest workRequest = requestBuilder.build();
                        WorkManager.getInstance().enqueue(workRequest);
                        Log.e("TaldaBex", String.format("%s 排程添加 %s %s", HBGTimeWorkManager.class, detail.getId(), getClass()));
                    }
                }
            }
            return result;
        }
    }

/*Static***********************************************************************************************/

    private static WeakReference<HBGTimeWorkManager> Instance;

    /**
     * Returns the existing manager while something else still holds it strongly, and otherwise
     * builds a new one; the context argument is not used by the constructor.
     */
    public static HBGTimeWorkManager instance(Context context){
        HBGTimeWorkManager worker = null;
        if(Instance == null || Instance.get() == null){
            worker = new HBGTimeWorkManager(context);
            Instance = new WeakReference<HBGTimeWorkManager>(worker);
        }else{
            worker = Instance.get();
        }
        return worker;
    }

/*Instance*********************************************************************************************/

    public HBGTimeWorkManager(Context context){

    }

    /**
     * A fromTime already in the past gives a zero delay, so the work runs as soon as WorkManager
     * allows.
     */
    public Operation enqueue(HBGTimeWorkDetail detail, Class<? extends TimeWorker> typeOfWorker){
        long currentTime = System.currentTimeMillis();
        long detailTime = detail.getFromTime();
        long delayMillis = 0;
        if(currentTime < detailTime){
            delayMillis = detailTime - currentTime;
        }
        String id = detail.getId();
        // Cancelling by tag means that enqueueing the same id again drops any pending run of the
        // earlier schedule.
        WorkManager.getInstance().cancelAllWorkByTag(id);
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("TimeWorkDetailClass", new Gson().toJson(detail));
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(typeOfWorker);
        requestBuilder.setInputData(dataBuilder.build());
        requestBuilder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS);
        requestBuilder.addTag(id);
        OneTimeWorkRequest workRequest = requestBuilder.build();
        return WorkManager.getInstance().enqueue(workRequest);
    }
}
