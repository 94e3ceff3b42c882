package com.ttlock.bl.sdk.remote.command;

import com.ttlock.bl.sdk.device.Remote;
import com.ttlock.bl.sdk.remote.api.GattCallbackHelper;
import com.ttlock.bl.sdk.util.DigitUtil;

/**
 * Builds the remote's command frames and sends them over the link.
 */
public class CommandUtil {

    public static final byte COMMAND_SET_LOCK = 0x01;

    /**
     * The frame: the command byte, then the remote's 6 address bytes.
     */
    public static void setLock(GattCallbackHelper connection, Remote remote) {
        // Colons are stripped: "11:22:33:44:55:66" gives six bytes, so the frame is 7 bytes long.
        byte[] address = DigitUtil.hexString2ByteArray(remote.getAddress().replace(":", ""));
        byte[] command = new byte[1 + address.length];
        command[0] = COMMAND_SET_LOCK;
        System.arraycopy(address, 0, command, 1, address.length);
        connection.sendCommand(remote, command);
    }
}
