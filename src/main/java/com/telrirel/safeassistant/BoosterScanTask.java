/*
 * Builds three SegmentState rows and hands them to the Listener during construction. In the
 * background it waits three seconds per row and posts each row's index to the UI thread as
 * progress. One second after the background work ends, it reports finish.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.List;

public class BoosterScanTask extends BaseAsyncTask {

    public List<SegmentState> items;

    public Listener listener;

    /**
     * onItemsLoaded is called inside the constructor, so the listener gets the rows before the
     * task is ever executed.
     */
    public BoosterScanTask(Listener listener) {
        items = new ArrayList<>();
        items.add(new SegmentState(R.string.f5, false));
        items.add(new SegmentState(R.string.f9, false));
        items.add(new SegmentState(R.string.f6, false));

        this.listener = listener;
        if(listener != null){
            listener.onItemsLoaded(items);
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // With three rows, indexes 0, 1 and 2 are posted at about 3, 6 and 9 seconds.
        for (int i = 0; i < items.size(); ++i) {
            try {
                Thread.sleep(3000L);
                // Copied into a per-iteration local so the lambda captures that pass's index.
                int position = i;
                UiHandler.post(() -> notifyProgress(position));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        if(listener != null){
            // This null check is the only guard before onFinished, because notifyFinished calls
            // the listener directly.
            UiHandler.postDelayed(this::notifyFinished, 1000L);
        }
    }

    private void notifyProgress(int position){
        if(listener != null){
            listener.onProgress(position);
        }
    }

    private void notifyFinished(){
        listener.onFinished();
    }

    public interface Listener{
        void onFinished();
        void onProgress(int position);
        void onItemsLoaded(List<SegmentState> items);
    }

}
