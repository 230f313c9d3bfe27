package com.Common.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Common.Utils.Http.HttpCallbackListener;
import com.Common.Utils.Http.HttpUtil;
import com.jalrevex.idleapp.ToolsLuaWrapper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class UtilsJobsTest extends AppTestBase {
    @Test
    public void settingsFromKodConfigAndManifest() {
        assertEquals(1, KodConfig.getPublisher());
        assertEquals(8080, KodConfig.getServerPort());
        assertEquals(2, KodConfig.getAdvertisementVersion());
        assertTrue(KodConfig.hasAdditionalSplashScreen());
        assertEquals(1.5f, KodConfig.getAdditionalSplashScreenTime(), 0);
        assertEquals(4, KodConfig.getIntValue("MaxPlayers"));
        // The channel id 7 matches the KOD_CHANNEL_ID manifest meta that ToolsLuaWrapperTest
        // reads.
        assertEquals(7, KodConfig.getChannelId());
        assertEquals(3, KodConfig.getSubChannelId());
    }

    @Test
    public void kodConfigDefaultsBeforeLoadAndForMissingKeys() {
        // Nulling the static config puts KodConfig back in its not-yet-loaded state, where each
        // getter yields its default.
        ReflectionHelpers.setStaticField(KodConfig.class, "kodConfig", null);
        assertEquals("", KodConfig.getServerIP());
        assertEquals(0, KodConfig.getChannelId());
        assertEquals(0, KodConfig.getIntValue("MaxPlayers"));
        KodConfig.loadConfig();
        assertEquals("127.0.0.1", KodConfig.getServerIP());
        // The same key reads as the string "4" here and as the int 4 in the previous test.
        assertEquals("4", KodConfig.getStringValue("MaxPlayers"));
        assertEquals(0, KodConfig.getIntValue("NoSuchKey"));
        assertEquals("", KodConfig.getStringValue("NoSuchKey"));
        assertFalse(KodConfig.getBoolValue("NoSuchKey"));
    }

    @Test
    public void cacheStorageSavesReadsAndClearsOneKey() {
        CacheStorage.saveValue("a", "1");
        CacheStorage.saveValue("b", "2");
        assertEquals("1", CacheStorage.getValue("a"));
        // A key never saved reads as "", not null.
        assertEquals("", CacheStorage.getValue("none"));
        // clear removes only the named key, so b keeps its value.
        CacheStorage.clear("a");
        assertEquals("", CacheStorage.getValue("a"));
        assertEquals("2", CacheStorage.getValue("b"));
    }

    @Test
    public void deviceIdIsMadeOnceAndReadBackFromTheFile() throws Exception {
        File mem = new File(FileUtil.DIR.CACHE_PATH_MEMORY_DIR_DEVICEID);
        File sd = new File(FileUtil.DIR.CACHE_PATH_SDCARD_DIR_DEVICEID);
        // Both cached copies are removed so the first lookup has to create a new ID and write it
        // to both files.
        mem.delete();
        sd.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = ToolsLuaWrapper.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, Device.getDeviceID());
        assertEquals(id, FileUtil.readFile(mem.getPath()));
        assertEquals(id, FileUtil.readFile(sd.getPath()));
        // The memory file is read first, so an edited value there wins.
        Files.write(mem.toPath(), "kept-303".getBytes());
        assertEquals("kept-303", DeviceID.getDeviceId(activity));
        mem.delete();
        // With the memory copy gone the SD copy is used and the original ID comes back.
        assertEquals(id, DeviceID.getDeviceId(activity));
        // a refused telephony lookup still leaves the ANDROID_ID in a new ID
        sd.delete();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid303");
        // Both files are gone now, so a fresh ID is built, and its tail holds the ANDROID_ID set
        // above.
        assertTrue(DeviceID.getDeviceId(activity).endsWith("2aid303"));
    }

    private static HttpServer server(String body) throws Exception {
        // Port 0 lets the OS pick a free port, which the callers read back through getAddress.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length());
            x.getResponseBody().write(body.getBytes());
            x.close();
        });
        s.start();
        return s;
    }

    @Test
    public void httpGetGivesTheBodyOrTheError() throws Exception {
        HttpServer s = server("line1\nline2");
        int refused;
        // The socket on port 0 is closed right away, so nothing listens on that port and the
        // second request is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            refused = free.getLocalPort();
        }
        // A thread-safe list, because the callbacks may run off the test thread while await polls
        // the size.
        List<Object> got = new CopyOnWriteArrayList<Object>();
        HttpCallbackListener l = new HttpCallbackListener() {
            public void onFinish(String response) {
                got.add(response);
            }

            public void onError(Exception e) {
                got.add(e);
            }
        };
        HttpUtil.sendHttpRequest("http://127.0.0.1:" + s.getAddress().getPort() + "/", l);
        await(() -> got.size() == 1);
        // Stopped only after the first response has arrived, so the first request cannot race the
        // shutdown.
        s.stop(0);
        HttpUtil.sendHttpRequest("http://127.0.0.1:" + refused + "/", l);
        await(() -> got.size() == 2);
        // Line breaks are dropped and the two lines come back joined.
        assertEquals("line1line2", got.get(0));
        assertTrue(got.get(1) instanceof ConnectException);
    }

    private String fiveBytes() throws Exception {
        // Writes the bytes 1 to 5 under the app's writable path for the read tests.
        File f = new File(ImageUtil.getWritablePath(activity), "five.bin");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4, 5});
        return f.getPath();
    }

    @Test
    public void imageBytesFromFileStreamAndUrl() throws Exception {
        // Offset 1 and length 3 of {1,2,3,4,5} give {2,3,4}.
        assertArrayEquals(new byte[] {2, 3, 4}, ImageUtil.readFromFile(fiveBytes(), 1, 3));
        assertArrayEquals(new byte[] {7, 8}, ImageUtil.inputStreamToByte(new ByteArrayInputStream(new byte[] {7, 8})));
        HttpServer s = server("img-303");
        assertEquals("img-303", new String(ImageUtil.getHtmlByteArray("http://127.0.0.1:" + s.getAddress().getPort() + "/")));
        s.stop(0);
    }

    @Test
    public void readFromFileBounds() throws Exception {
        String p = fiveBytes();
        // Length -1 means "to the end", but only from offset 0; (1,-1) gives null further down.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, ImageUtil.readFromFile(p, 0, -1));
        assertArrayEquals(new byte[] {5}, ImageUtil.readFromFile(p, 4, 1));
        // Offset 4 plus length 2 runs past the 5-byte end, which gives null rather than a short
        // read.
        assertNull(ImageUtil.readFromFile(p, 4, 2));
        assertNull(ImageUtil.readFromFile(p, 1, -1));
        assertNull(ImageUtil.readFromFile(p, -1, 2));
        // A zero length, a negative offset, a missing file and a null path also give null.
        assertNull(ImageUtil.readFromFile(p, 0, 0));
        assertNull(ImageUtil.readFromFile(p + ".none", 0, 1));
        assertNull(ImageUtil.readFromFile(null, 0, 1));
    }

    @Test
    public void thumbNailCropsOrFits() throws Exception {
        File f = new File(activity.getFilesDir(), "img.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A 400x200 PNG, twice as wide as it is tall.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Crop fills the whole 100x100 box.
        Bitmap crop = ImageUtil.extractThumbNail(f.getPath(), 100, 100, true);
        assertEquals("100x100", crop.getWidth() + "x" + crop.getHeight());
        // Fit keeps the 2:1 shape inside 100x100, so the width limits it to 100x50.
        Bitmap fit = ImageUtil.extractThumbNail(f.getPath(), 100, 100, false);
        assertEquals("100x50", fit.getWidth() + "x" + fit.getHeight());
    }

    @Test
    public void bmpToByteArrayGetsUnderAReachableSize() {
        // Seeded noise stays the same across runs and compresses poorly, so the size can only be
        // halved by really lowering quality.
        int[] noise = new Random(303).ints(200 * 200).toArray();
        Bitmap b = Bitmap.createBitmap(noise, 200, 200, Bitmap.Config.ARGB_8888);
        // The first call neither recycles nor limits the size, so it gives the full size and
        // leaves b usable for the second call.
        int full = ImageUtil.bmpToByteArray(b, false, Integer.MAX_VALUE).length;
        byte[] small = ImageUtil.bmpToByteArray(b, true, full / 2);
        assertTrue(small.length <= full / 2);
        // The size is cut without shrinking the image: the decoded result is still 200 wide.
        assertEquals(200, BitmapFactory.decodeByteArray(small, 0, small.length).getWidth());
        // The true flag recycled the source bitmap.
        assertTrue(b.isRecycled());
    }

    @Test
    public void fileHelpers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(activity.getFilesDir(), "d303/e");
        // The missing parent d303 is made as well; a second call on an existing directory returns
        // false.
        assertTrue(FileUtil.createMemoryDir(dir.getPath()));
        assertFalse(FileUtil.createMemoryDir(dir.getPath()));
        assertTrue(FileUtil.isExistDir(dir.getPath()));
        File f = new File(dir, "f.txt");
        // writeSingleLine appends without a separator, so "a" then "b" reads back as "ab".
        FileUtil.writeSingleLine(f, "a");
        FileUtil.writeSingleLine(f, "b");
        assertEquals("ab", FileUtil.readFile(f.getPath()));
        assertTrue(FileUtil.haveReadAndWriteAccessToSDCard());
        // With writable media this is the external cache dir; on the read-only card below it falls
        // back to the internal cache dir.
        assertEquals(activity.getExternalCacheDir().getPath(), FileUtil.getDiskCacheDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(FileUtil.haveReadAndWriteAccessToSDCard());
        // No SD directory is made on a read-only card.
        assertFalse(FileUtil.createSDCardDir(new File(Environment.getExternalStorageDirectory(), "x303").getPath()));
        assertEquals(activity.getCacheDir().getPath(), FileUtil.getDiskCacheDir());
        // Removes d303 along with e and f.txt, after which reading the deleted file gives "".
        assertTrue(FileUtil.deleteRecursion(dir.getParentFile()));
        assertFalse(dir.getParentFile().exists());
        assertEquals("", FileUtil.readFile(f.getPath()));
    }

    @Test
    public void kodLogNamesTheCallersThreadFileAndLine() {
        KodLog log = KodLog.getInstance();
        ShadowLog.clear();
        // All five calls sit on the same source line as the captured number, so every message
        // carries that line.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); log.e("m"); log.i("m"); log.d("m"); log.v("m"); log.w("m");
        // A null message logs nothing, so seven calls give six entries.
        log.w(null);
        log.e(new Exception("x303"));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("com.JalreVex.KodLog");
        assertEquals(List.of(Log.ERROR, Log.INFO, Log.DEBUG, Log.VERBOSE, Log.WARN, Log.ERROR),
                items.stream().map(i -> i.type).collect(Collectors.toList()));
        // The expected message is [KodLog][threadId:FileName.java:line]:m.
        String msg = "[KodLog][" + Thread.currentThread().getId() + ":UtilsJobsTest.java:" + line + "]:m";
        for (int i = 0; i < 5; i++) {
            assertEquals(msg, items.get(i).msg);
        }
        // The exception is attached as the entry's throwable, not folded into the message.
        assertEquals("x303", items.get(5).throwable.getMessage());
    }
}
