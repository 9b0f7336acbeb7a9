/*
 * Runs three fixed steps in the background and reports progress to a listener. The listener gets
 * the step list during construction, before the task starts. Each step sleeps 3 seconds and then
 * posts its index to the UI handler, so notifications arrive at about 3, 6 and 9 seconds.
 * onFinished follows 1 second after the background work ends.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.List;

public class ProgressTask extends BaseAsyncTask {

    public List<SegmentState> steps = new ArrayList<>();

    public interface ProgressListener {
        void onFinished();
        void onStep(int index);
        void onStepsReady(List<SegmentState> states);
    }

    public ProgressListener listener;

    public ProgressTask(ProgressListener listener) {
        steps.add(new SegmentState(R.string.c0, false));
        steps.add(new SegmentState(R.string.c3, false));
        steps.add(new SegmentState(R.string.bz, false));
        this.listener = listener;
        // onStepsReady runs synchronously inside the constructor, on the constructing thread.
        if (listener != null) {
            listener.onStepsReady(steps);
        }
    }

    //步骤更新
    private void notifyStep(int i) {
        if (listener != null) {
            listener.onStep(i);
        }
    }

    //任务完成
    private void notifyDone() {
            // Reached only through onPostExecute, which checks listener for null first.
            listener.onFinished();
    }

    @Override
    public Void doInBackground(Void... voids) {
        for (int i = 0; i < steps.size(); i++) {
            try {
                Thread.sleep(3 * 1000);
                // This copy is effectively final, so the lambda captures this step's index rather
                // than the loop variable.
                int index = i;
                UiHandler.post(() -> {
                    notifyStep(index);
                });
            } catch (InterruptedException e) {
                // An interrupted sleep skips that step's notification, and the loop moves on to
                // the next step.
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            UiHandler.postDelayed(() -> {
                notifyDone();
            }, 1000);
        }
    }

}
