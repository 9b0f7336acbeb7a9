/*
 * Runs a three-stage network speed probe and reports each step to TrafficListener as display
 * strings. startProbe puts a ProbeTask on a long-running worker. Its startMonitoring starts the
 * latency task and waits on speedLock, then starts the download with a once-per-second sampler and
 * waits on finishLock, then starts the upload with its sampler. LatencyTask.onSuccess sets
 * latencyDone and notifies; onDownloadFinished reports the peak speed and notifies. The upload
 * stage ends through onSuccess or onError. release cancels every tracked task and both transfers
 * and drops the listener.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrafficMonitor implements HttpDownloader.DownloadCallback,
        UploadManager.UploadListener {
    public Context context;
    public TrafficListener listener;
    /**
     * Kept so finishDownloadTask can cancel this sampler; netTask plays the same role for upload.
     */
    public UiHandler.Task<Long> trafficTask;
    public UiHandler.Task<Long> netTask;
    public List<UiHandler.Task> tasks; // 正在执行的任务列表

    /**
     * Static, so shared by every instance; it guards latencyDone.
     */
    public static Object speedLock = new Object(); // 速度测试锁
    /**
     * Written under speedLock and read in the wait loop; startMonitoring resets it at the start of
     * each round.
     */
    private boolean latencyDone;

    public int downloadSampleCount; // 下载样本数量
    public int netSampleCount; // Upload样本数量
    /**
     * Static and shared across instances; onDownloadFinished wakes one thread waiting on it.
     */
    public static Object finishLock = new Object(); // 下载完成信号锁
    public List<Long> downloadSpeeds; // 用于记录下载速度
    public List<Long> netSpeeds; // 用于记录Upload速度

    public TrafficMonitor(Context context, TrafficListener listener) {
        // Keeping the application context avoids holding an Activity for the monitor's lifetime.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Tasks are added from the probe's background thread as well as from startProbe's caller,
        // hence the synchronized wrapper.
        this.tasks = Collections.synchronizedList(new ArrayList<>());
        downloadSampleCount = 0;
        netSampleCount = 0;
        downloadSpeeds = new ArrayList<>();
        netSpeeds = new ArrayList<>();
    }

    private void notifyLatencyStart() {
        if (listener != null) {
            listener.onLatencyStart();
        }
    }

    private void notifyDownloadStart() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    private void notifyNetStart() {
        if (listener != null) {
            listener.onNetStart();
        }
    }

    public void release() {
        // 取消任务
        synchronized (tasks) {
            // A synchronizedList must be locked by hand while cancelAll iterates over it.
            UiHandler.cancelAll(tasks);
        }

        // 取消下载和Upload
        HttpDownloader.getInstance().cancelAll();
        UploadManager.getInstance().cancelAll();

        // 取消监听
        this.listener = null;
    }

    public class ProbeTask extends UiHandler.Task<Object> {

        @Override
        public void onStart() {

        }

        @Override
        public Object doInBackground() throws Throwable {
            startMonitoring(); // 启动监测任务，先测延迟，再测下载速率，最后测Upload速率

            return null;
        }

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onFail(Throwable t) {

        }
    }

    /**
     * The whole probe runs on a long-running worker because startMonitoring blocks between stages.
     */
    public void startProbe() {
        ProbeTask task = new ProbeTask();
        tasks.add(task);
        UiHandler.executeLongRunning(task);
    }

    // 获取网络延迟数据
    public final void startLatencyTask() {
        LatencyTask latencyTask = new LatencyTask();
        tasks.add(latencyTask);
        UiHandler.execute(latencyTask);

        // 通知开始测试延迟
        if (listener != null) {
            UiHandler.runOnUiThread(() -> notifyLatencyStart());
        }
    }

    public class LatencyTask extends UiHandler.Task<Integer> {

        @Override
        public void onStart() {

        }

        @Override
        public Integer doInBackground() throws Throwable {
            int latency = NetworkSpeedMonitor.pingBaidu();
            return latency;
        }

        @Override
        public void onSuccess(Integer l) {
            String latency = "";
            // -1 from the probe marks failure and shows the error string; 35 becomes "35ms".
            if (l == -1) {
                latency = context.getString(R.string.er);
            } else {
                latency = l + "ms";
            }

            if (listener != null) {
                listener.onLatency(latency);
            }

            // 通知可以进行下载速度测试了
            synchronized (speedLock) {
                // Set inside the lock so the waiter cannot miss it; notifyAll then wakes
                // startMonitoring's loop.
                latencyDone = true;
                speedLock.notifyAll();
            }
        }

        /**
         * Leaves latencyDone false, so after a failed probe the download stage does not start.
         */
        @Override
        public void onFail(Throwable t) {

        }
    }

    // 1秒钟刷新一次下载速度
    public final void startDownloadTask() {
        // Hands this monitor to HttpDownloader as the download callback before the sampler starts.
        HttpDownloader.getInstance().restartDownload(this);
        trafficTask = new DownloadSpeedTask();
        tasks.add(trafficTask);
        UiHandler.executeAtFixedRate(trafficTask, 1, TimeUnit.SECONDS);

        // 通知开始测试下载速度
        if (listener != null) {
            UiHandler.runOnUiThread(() -> notifyDownloadStart());
        }
    }

    public class DownloadSpeedTask extends UiHandler.Task<Long> {

        @Override
        public void onStart() {

        }

        @Override
        public Long doInBackground() throws Throwable {
            Long downloadSpeed = NetworkSpeedMonitor.getRxSpeed();
            return downloadSpeed;
        }

        @Override
        public void onSuccess(Long s) {
            // Each sample is kept so finishDownloadTask can pick the maximum.
            downloadSampleCount++;
            downloadSpeeds.add(s);

            if (listener != null) {
                listener.onDownloadSpeed(NetworkSpeedMonitor.formatSpeed(s));
            }

            // Passes the running sample count to HttpDownloader.setErrorCount.
            HttpDownloader.getInstance().setErrorCount(downloadSampleCount);
        }

        @Override
        public void onFail(Throwable t) {

        }
    }

    // 下载测速完成后，开始Upload速度测量
    public final void startNetTask() {
        UploadManager.getInstance().uploadFile(this);
        netTask = new NetSpeedTask();
        tasks.add(netTask);
        UiHandler.executeAtFixedRate(netTask, 1, TimeUnit.SECONDS);

        // 通知开始Upload测速
        if (listener != null) {
            UiHandler.runOnUiThread(() -> notifyNetStart());
        }
    }

    public class NetSpeedTask extends UiHandler.Task<Long> {

        @Override
        public void onStart() {

        }

        @Override
        public Long doInBackground() throws Throwable {
            Long netSpeed = NetworkSpeedMonitor.getTxSpeed();
            return netSpeed;
        }

        @Override
        public void onSuccess(Long s) {
            // Kept for the trimmed average in finishNetTask; the count is passed to
            // UploadManager.setRetryCount.
            netSampleCount++;
            netSpeeds.add(s);

            if (listener != null) {
                listener.onNetSpeed(NetworkSpeedMonitor.formatSpeed(s));
            }

            UploadManager.getInstance().setRetryCount(netSampleCount);
        }

        @Override
        public void onFail(Throwable t) {

        }
    }

    /**
     * Stages run strictly in order: latency, then download, then upload. An interrupt while
     * waiting (release() cancels this task) ends the round, so no later stage starts.
     */
    public void startMonitoring() {
        // 开始进行延时测试，完成后会通知Download Monitor开始测试
        latencyDone = false;
        startLatencyTask();

        // 等待延时测试完成，
        synchronized (speedLock) {
            try {
                // Looping on the flag covers spurious wakeups and a latency result that arrived
                // before this wait began.
                while (!latencyDone) {
                    speedLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        // 开始测试下载速度，完成后会通知等待的线程
        startDownloadTask();

        synchronized (finishLock) {
            try {
                finishLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        startNetTask();
    }

    public final void finishDownloadTask() {
        UiHandler.cancel(trafficTask);
        HttpDownloader.getInstance().cancelAll();
        // Needs at least one sample; with an empty list Collections.max throws
        // NoSuchElementException.
        long s = Collections.max(downloadSpeeds);

        if (listener != null) {
            listener.onMaxSpeed(NetworkSpeedMonitor.formatSpeed(s));
        }
    }

    public final void finishNetTask() {
        UiHandler.cancel(netTask);
        UploadManager.getInstance().cancelAll();

        if (listener != null) {
            // Computed only when a listener is attached.
            long total = NetworkSpeedMonitor.trimmedAverage(netSpeeds);
            listener.onTotal(NetworkSpeedMonitor.formatSpeed(total));
        }
    }

    public interface TrafficListener {
        void onLatencyStart();
        void onDownloadStart();
        void onNetStart();
        void onLatency(String latency);
        void onDownloadSpeed(String speed);
        void onNetSpeed(String speed);
        void onMaxSpeed(String maxSpeed);
        void onTotal(String total);
    }

    @Override
    public void onSuccess() {
        // Upload success ends the upload stage and reports its average.
        finishNetTask();
    }

    @Override
    public void onDownloadFinished() {
        finishDownloadTask();

        synchronized (finishLock) {
            // Runs after the download result has been reported, so startMonitoring resumes with
            // the peak already delivered.
            finishLock.notify();
        }
    }

    /**
     * A failed upload ends the stage at once and reports the failure text as its result.
     */
    @Override
    public void onError(String message) {
        UiHandler.cancel(netTask);
        if (listener != null) {
            listener.onTotal(context.getString(R.string.er));
        }
    }

    /**
     * A download error neither reports anything nor notifies finishLock.
     */
    @Override
    public void onDownloadError(String message) {

    }
}
