/*
 * Implements the IMonitor binder stub by handing every incoming call to a static method on
 * MonitorDelegate (directly or through its Counter, Stat, TrackedCounter and Alarm groups) or on
 * TransactionDelegate. Arguments pass through unchanged, with two exceptions: setPriorityLimit
 * first converts its int module code with getModule, and commitStat writes a debug log line before
 * forwarding. The only state is the Application given at construction, which only initialize uses.
 * Calls from other processes arrive on binder threads, so the delegates can be entered
 * concurrently.
 */
package com.telrirel.safeassistant;

import android.app.Application;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

public class MonitorServiceStub extends IMonitor.Stub {
    /**
     * Held only so initialize can pass it to MonitorDelegate; no other method reads it.
     */
    public Application application;

    public MonitorServiceStub(Application application) {
        this.application = application;
    }

    @Override
    public void initialize() throws RemoteException {
        MonitorDelegate.initialize(application);
    }

    /**
     * The query methods return whatever the matching MonitorDelegate group reports for the module
     * and monitor point, with no caching here.
     */
    @Override
    public boolean isEnabled(String module, String monitorPoint) throws RemoteException {
        return MonitorDelegate.Counter.isEnabled(module, monitorPoint);
    }

    @Override
    public boolean isTracked(String module, String monitorPoint) throws RemoteException {
        return MonitorDelegate.Stat.isTracked(module, monitorPoint);
    }

    @Override
    public boolean hasTrackedMetric(String module, String monitorPoint) throws RemoteException {
        return MonitorDelegate.TrackedCounter.hasTrackedMetric(module, monitorPoint);
    }

    @Override
    public boolean hasAlarm(String module, String monitorPoint) throws RemoteException {
        return MonitorDelegate.Alarm.hasAlarm(module, monitorPoint);
    }

    /**
     * The interface carries the module as an int; getModule turns it into a MonitorModule before
     * the delegate sees it.
     */
    @Override
    public void setPriorityLimit(int module, int limit) throws RemoteException {
        MonitorDelegate.setPriorityLimit(getModule(module), limit);
    }

    /**
     * How int codes map, and what an unknown code yields, are decided by MonitorModule.fromValue.
     */
    public final MonitorModule getModule(int module) {
        return MonitorModule.fromValue(module);
    }

    @Override
    public void setDebugMode(boolean debugMode) throws RemoteException {
        MonitorDelegate.setDebugMode(debugMode);
    }

    @Override
    public void flushAll() throws RemoteException {
        MonitorDelegate.flushAll();
    }

    @Override
    public void resetAll() throws RemoteException {
        MonitorDelegate.resetAll();
    }

    /**
     * Configuration setters apply no range check here; zero or negative values reach
     * MonitorDelegate as given.
     */
    @Override
    public void setMaxEntries(int maxEntries) throws RemoteException {
        MonitorDelegate.Stat.setMaxEntries(maxEntries);
    }

    @Override
    public void setCommitInterval(int second) throws RemoteException {
        MonitorDelegate.Stat.setCommitInterval(second);
    }

    /**
     * Transactions go to TransactionDelegate rather than MonitorDelegate, with the transaction and
     * the caller's uniqueID passed through as received.
     */
    @Override
    public void beginTransaction(Transaction transaction, String uniqueID) throws RemoteException {
        TransactionDelegate.beginTransaction(transaction, uniqueID);
    }

    @Override
    public void endTransaction(Transaction transaction, String uniqueID) throws RemoteException {
        TransactionDelegate.endTransaction(transaction, uniqueID);
    }

    @Override
    public void registerEvent(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) throws RemoteException {
        MonitorDelegate.registerEvent(module, monitorPoint, measureSet, dimensionSet);
    }

    /**
     * Raw Map parameters here and in the other record methods are forwarded as received, with no
     * copying or key checks in this class.
     */
    @Override
    public void recordEvent(String module, String monitorPoint, String eventId, String arg, Map attributes) throws RemoteException {
        MonitorDelegate.Alarm.recordEvent(module, monitorPoint, eventId, arg, attributes);
    }

    @Override
    public void recordDetailedEvent(String module, String monitorPoint, String id, String arg1, String arg2, Map attributes) throws RemoteException {
        MonitorDelegate.Alarm.recordDetailedEvent(module, monitorPoint, id, arg1, arg2, attributes);
    }

    @Override
    public void recordEventValue(String module, String monitorPoint, String eventId, double arg2, Map attributes) throws RemoteException {
        MonitorDelegate.Counter.recordEventValue(module, monitorPoint, eventId, arg2, attributes);
    }


    @Override
    public void recordTaggedCounter(String module, String monitorPoint, Map tags) throws RemoteException {
        MonitorDelegate.Alarm.recordTaggedCounter(module, monitorPoint, tags);
    }

    @Override
    public void registerCounter(String module, String monitorPoint, MeasureSet measureSet, boolean priority) throws RemoteException {
        MonitorDelegate.registerCounter(module, monitorPoint, measureSet, priority);
    }

    @Override
    public void recordFailure(String module, String monitorPoint, String errorMsg) throws RemoteException {
        MonitorDelegate.Stat.recordFailure(module, monitorPoint, errorMsg);
    }

    @Override
    public void recordTaggedFailure(String module, String monitorPoint, String value, Map tags) throws RemoteException {
        MonitorDelegate.Alarm.recordTaggedFailure(module, monitorPoint, value, tags);
    }


    @Override
    public void registerMetric(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean priority) throws RemoteException {
        MonitorDelegate.registerMetric(module, monitorPoint, measureSet, dimensionSet, priority);
    }

    /**
     * Sampling-rate doubles such as failSampling and commitSampling are forwarded unchanged, with
     * no range check in this class.
     */
    @Override
    public void recordDouble(String module, String monitorPoint, double failSampling) throws RemoteException {
        MonitorDelegate.TrackedCounter.recordDouble(module, monitorPoint, failSampling);
    }

    @Override
    public void recordMeasureSet(String module, String monitorPoint, double failSampling, Map values) throws RemoteException {
        MonitorDelegate.Stat.recordMeasureSet(module, monitorPoint, failSampling, values);
    }

    @Override
    public void recordDimensionValue(String module, String monitorPoint, DimensionValueSet dimensionValueSet, double failSampling, Map values) throws RemoteException {
        MonitorDelegate.Stat.recordDimensionValue(module, monitorPoint, dimensionValueSet, failSampling, values);
    }

    @Override
    public void recordMeasure(String module, String monitorPoint, double commitSampling, Map measures) throws RemoteException {
        MonitorDelegate.Counter.recordMeasure(module, monitorPoint, commitSampling, measures);
    }

    @Override
    public void recordString(String module, String monitorPoint, String success) throws RemoteException {
        MonitorDelegate.Stat.recordString(module, monitorPoint, success);
    }


    @Override
    public void setReportUrl(String reportUrl) throws RemoteException {
        MonitorDelegate.setReportUrl(reportUrl);
    }

    @Override
    public void setSampleRate(int sampleRate) throws RemoteException {
        MonitorDelegate.TrackedCounter.setSampleRate(sampleRate);
    }

    @Override
    public void setBatchSize(int batchSize) throws RemoteException {
        MonitorDelegate.Alarm.setBatchSize(batchSize);
    }

    @Override
    public void setFlushInterval(int secs) throws RemoteException {
        MonitorDelegate.setFlushInterval(secs);
    }

    @Override
    public void setUploadPolicy(boolean wifiForce4GWithActivatedApp, String csvUploadUrl, String hdfsUploadUrl, String hsfRemote) throws RemoteException {
        MonitorDelegate.setUploadPolicy(wifiForce4GWithActivatedApp, csvUploadUrl, hdfsUploadUrl, hsfRemote);
    }

    @Override
    public void setBufferSize(int bufferSize) throws RemoteException {
        MonitorDelegate.TrackedCounter.setBufferSize(bufferSize);
    }

    @Override
    public void setMaxCacheSize(int size) throws RemoteException {
        MonitorDelegate.Alarm.setMaxCacheSize(size);
    }

    @Override
    public void setRetryCount(int count) throws RemoteException {
        MonitorDelegate.Counter.setRetryCount(count);
    }

    @Override
    public void setLogLevel(int l) throws RemoteException {
        MonitorDelegate.setLogLevel(l);
    }

    @Override
    public void setGlobalTags(Map tags) throws RemoteException {
        MonitorDelegate.setGlobalTags(tags);
    }

    /**
     * This is the only method here that logs; its fixed debug line shows when a stat commit
     * arrives through this interface.
     */
    @Override
    public void commitStat(String module, String monitorPoint, DimensionValueSet dimensionSet, MeasureValueSet measureSet, Map tags) throws RemoteException {
        LogUtil.d("Monitor", "[stat_commit3]");
        MonitorDelegate.Stat.commitStat(module, monitorPoint, dimensionSet, measureSet, tags);
    }

    @Override
    public void registerMeasures(String module, String monitorPoint, MeasureSet measureSet) throws RemoteException {
        MonitorDelegate.registerMeasures(module, monitorPoint, measureSet);
    }


    @Override
    public void setAlarmLevel(int alarmLevel) throws RemoteException {
        MonitorDelegate.Counter.setAlarmLevel(alarmLevel);
    }

    /**
     * Shutdown goes straight to MonitorDelegate; the stub itself keeps its application reference.
     */
    @Override
    public void destroy() throws RemoteException {
        MonitorDelegate.destroy();
    }


}
