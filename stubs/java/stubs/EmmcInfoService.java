// Stand-in for a device part: the EMMC info service, which answers the Flash plugin's
// com.symbol.intent.action.Get_EMMC_INFO broadcast with EMMC_INFO_RESULT. Its figures are those of
// this machine's first block device where /sys gives them, plain values where it gives none. The
// phone (Device) registers it for the request.
package stubs;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class EmmcInfoService {

    /** The answer to one Get_EMMC_INFO request. */
    public static Intent answer() {
        File block = firstBlockDevice();
        long sectors = parse(read(block, "size"), 0);
        return new Intent("com.symbol.intent.action.EMMC_INFO_RESULT")
                .putExtra("Manufacturer", orElse(read(block, "device/manfid"), orElse(read(block, "device/vendor"), "unknown")))
                .putExtra("EMMCMode", "HS200")
                .putExtra("SerialID", orElse(read(block, "device/serial"), orElse(read(block, "serial"), "0")))
                .putExtra("EMMCSize", (int) (sectors * 512 >> 30)) // GiB
                .putExtra("ExtCSDVersion", (int) parse(read(block, "device/rev"), 8))
                .putExtra("LifeTime", (int) parse(read(block, "device/life_time"), 1))
                .putExtra("PreEOLInfo", (int) parse(read(block, "device/pre_eol_info"), 1));
    }

    /** The first block device in /sys/block that is backed by a device (no loop or RAM disk). */
    private static File firstBlockDevice() {
        File[] blocks = new File("/sys/block").listFiles();
        if (blocks != null) {
            Arrays.sort(blocks);
            for (File block : blocks) {
                if (new File(block, "device").exists()) {
                    return block;
                }
            }
        }
        return null;
    }

    private static String read(File block, String attribute) {
        try {
            return block == null ? null : new String(Files.readAllBytes(new File(block, attribute).toPath())).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static String orElse(String value, String plain) {
        return value == null || value.isEmpty() ? plain : value;
    }

    /** A decimal or 0x-hex number; of "0x01 0x02", the first. */
    private static long parse(String value, long plain) {
        if (value == null || value.isEmpty()) {
            return plain;
        }
        String first = value.split("\\s+")[0];
        try {
            return first.startsWith("0x") ? Long.parseLong(first.substring(2), 16) : Long.parseLong(first);
        } catch (NumberFormatException e) {
            return plain;
        }
    }
}
