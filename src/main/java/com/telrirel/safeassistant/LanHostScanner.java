package com.telrirel.safeassistant;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Probes the 254 hosts of the Wi-Fi's /24 network: a host is reachable when it accepts a TCP connection on the
 * probe port within the timeout. The listener hears everything on the main thread.
 */
public class LanHostScanner {
    private static int probePort = 80;
    private static final int TIMEOUT_MS = 500;

    public interface ScanListener {
        void onDeviceListReady(List<AppTrafficItem> devices);

        void onDeviceReachable(AppTrafficItem device);

        void onDeviceUnreachable(AppTrafficItem device);

        void onScanFinished(List<AppTrafficItem> reachable);
    }

    private final ScanListener listener;
    private final ExecutorService executor = Executors.newFixedThreadPool(16);
    private volatile boolean cancelled;

    public LanHostScanner(ScanListener listener) {
        this.listener = listener;
    }

    public static void setProbePort(int port) {
        probePort = port;
    }

    public void scheduleProbe() {
        WifiManager wifiManager = (WifiManager) WiFiAssistantApp.getAppInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        String prefix = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".";
        List<AppTrafficItem> devices = new ArrayList<>();
        // Without a Wi-Fi address (0) there is no network to scan.
        for (int host = 1; ip != 0 && host <= 254; host++) {
            devices.add(new AppTrafficItem(prefix + host, prefix + host, ""));
        }
        UiHandler.post(() -> listener.onDeviceListReady(new ArrayList<>(devices)));
        ArrayList<AppTrafficItem> reachable = new ArrayList<>();
        for (AppTrafficItem device : devices) {
            executor.execute(() -> {
                boolean answered = probe(device.getTitle());
                synchronized (reachable) {
                    if (answered) {
                        reachable.add(device);
                    }
                }
                UiHandler.post(() -> {
                    if (cancelled) {
                        return;
                    }
                    if (answered) {
                        device.setFinished(true);
                        listener.onDeviceReachable(device);
                    } else {
                        listener.onDeviceUnreachable(device);
                    }
                });
            });
        }
        executor.shutdown();
        new Thread(() -> {
            try {
                executor.awaitTermination(1, TimeUnit.HOURS);
            } catch (InterruptedException e) {
                return;
            }
            UiHandler.post(() -> {
                if (!cancelled) {
                    listener.onScanFinished(reachable);
                }
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
        executor.shutdownNow();
    }

    private static boolean probe(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, probePort), TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
