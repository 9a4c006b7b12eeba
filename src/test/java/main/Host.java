package main;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Display;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Starts main.myMid once on MicroEmulator's headless 240x320 device, then stops its frame thread. */
public final class Host {
    public static void start() throws Exception {
        if (myMid.instance != null) {
            return;
        }
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(new Headless());
        emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "main.myMid")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        myMid.instance.destroyApp(true);
        myMid.instance.thread.join();
        // The display shows the canvas on its event thread; this waits for that event.
        CountDownLatch shown = new CountDownLatch(1);
        Display.getDisplay(myMid.instance).callSerially(shown::countDown);
        shown.await();
    }
}
