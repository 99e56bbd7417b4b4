/*
 * Uses reflection on LWJGL's ALC10 to list OpenAL devices and to open them from raw name bytes.
 * The static initializer grabs ALC10's private device map, and alcOpenDevice builds ALCdevice
 * objects through their hidden constructor and registers them there. Device lists come from
 * alcGetStringBuffer, which fetches the undecoded specifier bytes. extractDeviceInfo then pairs
 * each EUC-KR decoded name with its own null-terminated byte run, so a device can later be opened
 * by its exact bytes. The list methods retry up to MAX_ATTEMPT times, and reflective failures are
 * rethrown unchanged through sneakyThrow.
 */
package garrano.voiceline.forge.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.lwjgl.BufferUtils;
import org.lwjgl.MemoryUtil;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALCdevice;
import org.lwjgl.openal.Util;

import garrano.voiceline.forge.data.DeviceInfo;

/**
 * Reflection-based helpers around LWJGL's OpenAL bindings.
 */
@SuppressWarnings({"unused"})
public class OpenALUtility {
    /**
     * ALC10's internal device registry, obtained by reflection.
     */
    private static HashMap<Long, ALCdevice> devices;
    // Tries per device-list query; a failure on the last try is rethrown to the caller.
    private static final int MAX_ATTEMPT = 20;

    static {
        // Any failure here fails class initialization, so every later use of the class fails too.
        init();
    }

    private static void init() {
        try {
            devices = get(ALC10.class.getDeclaredField("devices"));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    // A null device asks ALC for the capture-device list; a null result gives an empty list, and
    // any Exception, including a count mismatch from extractDeviceInfo, triggers another try.
    public static List<DeviceInfo> getCaptureDevices() {
        for (int i = 0; i < MAX_ATTEMPT; i++) {
            try {
                return extractDeviceInfo(alcGetStringBuffer(null, ALC11.ALC_CAPTURE_DEVICE_SPECIFIER));
            } catch (Exception ex) {
                if (i == MAX_ATTEMPT - 1)
                    throw ex;
            }
        }
        throw new IllegalStateException("Failed to get capture device list.");
    }

    public static List<DeviceInfo> getSpeakerList() {
        for (int i = 0; i < MAX_ATTEMPT; i++) {
            try {
                return extractDeviceInfo(alcGetStringBuffer(null, ALC10.ALC_DEVICE_SPECIFIER));
            } catch (Exception ex) {
                if (i == MAX_ATTEMPT - 1)
                    throw ex;
            }
        }
        throw new IllegalStateException("Failed to get speaker list.");
    }

    // The default-device specifier names one device, so this list normally has a single entry.
    public static List<DeviceInfo> getTestList() {
        for (int i = 0; i < MAX_ATTEMPT; i++) {
            try {
                return extractDeviceInfo(alcGetStringBuffer(null, ALC10.ALC_DEFAULT_DEVICE_SPECIFIER));
            } catch (Exception ex) {
                if (i == MAX_ATTEMPT - 1)
                    throw ex;
            }
        }
        throw new IllegalStateException("Failed to get test list.");
    }

    // Calls ALC10's private nalcGetString with the handle from its private getDevice, so the bytes
    // come back undecoded, then has Util check the ALC error state for that device.
    public static ByteBuffer alcGetStringBuffer(ALCdevice alCdevice, int param) {
        ByteBuffer data = (ByteBuffer) alcCallReflection("nalcGetString", new Class<?>[]{long.class, int.class}, alcCallReflection("getDevice", new Class<?>[]{ALCdevice.class}, alCdevice), param);
        Util.checkALCError(alCdevice);
        return data;
    }

    public static boolean checkAlError() {
        int i = AL10.alGetError();
        if (i == 0)
            return false;
        else {
            // Index 2 is the caller: 0 is getStackTrace and 1 is checkAlError itself, so the log
            // names the method that made the AL call.
            StackTraceElement element = Thread.currentThread().getStackTrace()[2];
            System.out.printf("Voiceline sound manager AL error: %s.%s[%d] (%s)%n", element.getClassName(), element.getMethodName(), element.getLineNumber(), getAlError(i));
            return true;
        }
    }


    // Splits the list twice: into decoded names and into raw bytes per entry. Example: "A\0B\0\0"
    // yields names [A, B] and raw entries "A\0" and "B\0". Both splits must give the same count.
    private static List<DeviceInfo> extractDeviceInfo(ByteBuffer buffer) {
        if (buffer == null)
            return new ArrayList<>();
        // The copy comes first and the buffer is rewound so decode still sees all bytes.
        byte[] result = readFullyAndRewind(buffer);
        // split drops trailing empty strings, so the list terminator adds no name.
        String[] decodedResult = decode(buffer, Charset.forName("EUC-KR")).split("\0");
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        Iterator<String> iterator = Arrays.stream(decodedResult).collect(Collectors.toList()).iterator();
        List<Byte> byteToPut = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            if (result[i] == 0) {
                extractNameBuffer(deviceInfos, iterator, byteToPut);
                byteToPut.clear();
                // A NUL right after a separator is the list terminator, so it is skipped rather
                // than closing an empty entry.
                if (i + 1 < result.length)
                    if (result[i + 1] == 0) {
                        i++;
                    }
            } else {
                byteToPut.add(result[i]);
            }
        }
        // A list without a final NUL still yields its last name.
        if (!byteToPut.isEmpty())
            extractNameBuffer(deviceInfos, iterator, byteToPut);
        // Names and byte runs are matched only by order, so differing counts would pair them
        // wrongly; the exception lets the list methods retry.
        if (deviceInfos.size() != decodedResult.length)
            throw new IllegalStateException("Device info size mismatched! (Expected: " + decodedResult.length + ", Actual: " + deviceInfos.size() + ") (Device List: " + Arrays.toString(decodedResult) + ", Device Buffer: " + Arrays.toString(result) + ")");
        return deviceInfos;
    }

    private static void extractNameBuffer(List<DeviceInfo> deviceInfos, Iterator<String> iterator, List<Byte> byteToPut) {
        // Trailing zero bytes are stripped and exactly one NUL is appended, as alcOpenDevice needs
        // a terminated name.
        while (byteToPut.get(byteToPut.size() - 1) == 0) {
            byteToPut.remove(byteToPut.size() - 1);
        }
        byteToPut.add((byte) 0);
        byte[] arrayToPut = new byte[byteToPut.size()];
        for (int j = 0; j < arrayToPut.length; j++) {
            arrayToPut[j] = byteToPut.get(j);
        }
        // Flipped, so alcOpenDevice reads the null-terminated name from its start.
        deviceInfos.add(new DeviceInfo(iterator.next(), (ByteBuffer) BufferUtils.createByteBuffer(arrayToPut.length).put(arrayToPut).flip()));
    }


    // isEnd is true when i is the second-to-last index; isDelimiter needs i + 2 in range and
    // checks for two NUL bytes after i.
    private static boolean isEnd(byte[] arr, int i) {
        return arr.length == i + 2;
    }

    private static boolean isDelimiter(byte[] arr, int i) {
        return arr[i + 1] == 0 && arr[i + 2] == 0;
    }

    // Same query as alcGetStringBuffer, decoded to text as EUC-KR.
    public static String alcGetString(ALCdevice alCdevice, int param) {
        return decode(alcGetStringBuffer(alCdevice, param), Charset.forName("EUC-KR"));
    }

    // Reads from the current position to the limit but rewinds to zero, not to the original
    // position.
    private static byte[] readFullyAndRewind(ByteBuffer buffer) {
        byte[] arr = new byte[buffer.remaining()];
        buffer.get(arr);
        buffer.rewind();
        return arr;
    }

    /**
     * @param microphoneName null-terminated device name buffer; rewound after the call.
     * @return ALCDevice, NULL if can't open.
     */
    @Nullable
    public static ALCdevice alcOpenDevice(ByteBuffer microphoneName) {
        try {
            // getAddressSafe passes the buffer's native address; a zero handle back means the
            // device could not be opened.
            long addr = (long) alcCallReflection("nalcOpenDevice", new Class<?>[]{long.class}, MemoryUtil.getAddressSafe(microphoneName));
            microphoneName.rewind();
            if (addr == 0)
                return null;
            // Assumes the first declared ALCdevice constructor takes the handle; registering it in
            // ALC10's map, under a lock on the map itself, lets ALC10 find the device by handle.
            ALCdevice device = (ALCdevice) create(ALCdevice.class.getDeclaredConstructors()[0], addr);
            synchronized (devices) {
                devices.put(addr, device);
            }
            return device;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Nullable
    public static ALCdevice alcOpenDevice(long address) {
        try {
            System.out.println("Creating Address: " + address);
            if (address == 0) {
                return null;
            }
            ALCdevice device = (ALCdevice) create(ALCdevice.class.getDeclaredConstructors()[0], address);
            synchronized (devices) {
                devices.put(address, device);
            }
            return device;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    @SuppressWarnings("unchecked")
    private static <T> T get(Field field) {
        try {
            field.setAccessible(true);
            return (T) field.get(null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static Object create(Constructor<?> constructor, Object... objects) {
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(objects);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Looks the private static method up by exact parameter types on every call; an exception
    // inside it arrives wrapped in InvocationTargetException, which is rethrown as is.
    private static Object alcCallReflection(String name, Class<?>[] type, Object... param) {
        try {
            Method method = ALC10.class.getDeclaredMethod(name, type);
            method.setAccessible(true);
            return method.invoke(null, param);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // decode and encode call MemoryUtil's private helpers of the same names.
    private static String decode(ByteBuffer buffer, Charset charset) {
        try {
            Method method = MemoryUtil.class.getDeclaredMethod("decode", ByteBuffer.class, Charset.class);
            method.setAccessible(true);
            return (String) method.invoke(null, buffer, charset);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static ByteBuffer encode(String s, Charset charset) {
        try {
            Method method = MemoryUtil.class.getDeclaredMethod("encode", CharSequence.class, Charset.class);
            method.setAccessible(true);
            return (ByteBuffer) method.invoke(null, s, charset);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Turns AL error codes into text for checkAlError; any other code reads "Unknown error".
    private static String getAlError(int error) {
        switch (error) {
            case AL10.AL_INVALID_NAME:
                return "Invalid name";
            case AL10.AL_INVALID_ENUM:
                return "Invalid enum ";
            case AL10.AL_INVALID_VALUE:
                return "Invalid value";
            case AL10.AL_INVALID_OPERATION:
                return "Invalid operation";
            case AL10.AL_OUT_OF_MEMORY:
                return "Out of memory";
            default:
                return "Unknown error";
        }
    }

    // The ALC counterpart of getAlError, public for use outside this class.
    public static String getAlcError(int error) {
        switch (error) {
            case ALC10.ALC_INVALID_DEVICE:
                return "Invalid device";
            case ALC10.ALC_INVALID_CONTEXT:
                return "Invalid context";
            case ALC10.ALC_INVALID_ENUM:
                return "Invalid enum";
            case ALC10.ALC_INVALID_VALUE:
                return "Invalid value";
            case ALC10.ALC_OUT_OF_MEMORY:
                return "Out of memory";
            default:
                return "Unknown error";
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
