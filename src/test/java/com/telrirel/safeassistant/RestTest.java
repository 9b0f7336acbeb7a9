package com.telrirel.safeassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ss.android.socialbase.downloader.info.DownloadChunk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the leftover utilities that the app's screens call. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    @Test
    public void parseIntGivesZeroForBlankOrNonNumeric() {
        assertEquals(42, ParseUtil.parseInt("42"));
        assertEquals(0, ParseUtil.parseInt("  "));
        assertEquals(0, ParseUtil.parseInt(null));
        assertEquals(0, ParseUtil.parseInt("4x2"));
    }

    @Test
    public void objectHashSetKeepsOneCopyGrowsAndRemoves() {
        ObjectHashSet<String> set = new ObjectHashSet<>(3, 0.75f);
        assertEquals(4, set.toArray().length);
        assertTrue(set.add("a"));
        assertFalse(set.add("a"));
        for (int i = 0; i < 20; i++) {
            set.add("k" + i);
        }
        assertEquals(21, set.size);
        assertEquals(32, set.toArray().length);
        for (int i = 0; i < 20; i++) {
            assertTrue(set.remove("k" + i));
        }
        assertFalse(set.remove("k3"));
        assertFalse(set.add("a"));
        assertEquals(1, set.size);
    }

    @Test
    public void downloadChunkSplitsTheRestOfAHostAndTellsTheUpdater() {
        DownloadChunk host = new DownloadChunk.Builder(7).setStartOffset(0).setCurOffset(300)
                .setOldOffset(0).setEndOffset(999).setContentLength(1000).setChunkIndex(2).build();
        final long[] told = new long[2];
        host.setUpdater(new ChunkUpdater() {
            @Override
            public void updateChunkContentLength(long endOffset, long contentLength) {
                told[0] = endOffset;
                told[1] = contentLength;
            }
        });
        host.oldOffset = 0;
        List<DownloadChunk> pieces = host.splitForReuse(2, 1000);
        assertEquals(2, pieces.size());
        DownloadChunk first = pieces.get(0);
        DownloadChunk second = pieces.get(1);
        assertEquals(0, first.getStartOffset());
        assertEquals(300, first.getCurOffset());
        assertEquals(649, first.getEndOffset());
        assertEquals(650, first.getContentLength());
        assertEquals(2, first.getChunkIndex());
        assertEquals(650, second.getStartOffset());
        assertEquals(999, second.getEndOffset());
        assertEquals(350, second.getContentLength());
        assertArrayEquals(new long[]{649, 650}, told);
        assertEquals(300, host.computeCurrentOffset());
        assertNull(host.splitForReuse(2, 1000));
    }

    @Test
    public void randomAccessFileReaderReadsFromTheGivenOffset() throws Exception {
        File file = File.createTempFile("rest", ".bin");
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        RandomAccessFileReader reader = new RandomAccessFileReader(file);
        try {
            assertEquals(10, reader.length());
            reader.seekTo(6, 0);
            byte[] buffer = new byte[8];
            assertEquals(4, reader.read(buffer, 0, 8));
            assertEquals("6789", new String(buffer, 0, 4, StandardCharsets.US_ASCII));
            assertEquals(-1, reader.read(buffer, 0, 8));
        } finally {
            reader.close();
            file.delete();
        }
    }

    @Test
    public void purgeSchedulerForgetsPoolsThatWereShutDown() {
        ScheduledExecutorService pool = PurgeScheduler.create(Executors.defaultThreadFactory());
        assertEquals(PurgeScheduler.PURGE_ENABLED, PurgeScheduler.POOLS.containsKey((ScheduledThreadPoolExecutor) pool));
        pool.shutdownNow();
        new PurgeScheduler.PurgeTask().run();
        assertFalse(PurgeScheduler.POOLS.containsKey((ScheduledThreadPoolExecutor) pool));
    }

    @Test
    public void oaidClientWithoutAVendorProviderGivesAnEmptyTag() {
        DefaultOaidClient client = new DefaultOaidClient(RuntimeEnvironment.getApplication());
        assertFalse(client.isConnected());
        assertEquals("", client.getTag());
    }

    @Test
    public void backgroundLoaderWaitsForTheFirstLayoutBeforeLoading() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        BackgroundLoader.loadBackgroundWithCorners(view, new ColorDrawable(Color.RED), 0, 0, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertNull(view.getBackground());
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 20);
        for (int i = 0; i < 600 && view.getBackground() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(view.getBackground() != null);
    }
}
