/*
 * Gives several names to three CheckoutData conversions. List methods go to transDatas, key
 * methods to transKeyData, and key-command methods to transData. Each returns the CheckoutData
 * result unchanged and does no work of its own.
 */
package net.sydevia.sydevia.business.common.ble;

import net.sydevia.sydevia.business.common.bluetooth.CheckoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer pages' names for {@link CheckoutData}: commands, the auth key and the key command as
 * plain hex strings for the car.
 */
public class BleCommandHelper {

    /**
     * parseCommands, buildCommands, decodeCommands and toCommandList return the same result for
     * the same input, so any of them can be used.
     */
    public static ArrayList<String> parseCommands(List<String> commands) {
        return CheckoutData.transDatas(commands);
    }

    public static ArrayList<String> buildCommands(List<String> commands) {
        return CheckoutData.transDatas(commands);
    }

    public static ArrayList<String> decodeCommands(List<String> commands) {
        return CheckoutData.transDatas(commands);
    }

    public static ArrayList<String> toCommandList(List<String> commands) {
        return CheckoutData.transDatas(commands);
    }

    /**
     * decodeKey, convertKey, parseAuthKey and buildKeyCommand share transKeyData, so
     * buildKeyCommand takes the key itself, not a key command.
     */
    public static String decodeKey(String key) {
        return CheckoutData.transKeyData(key);
    }

    public static String convertKey(String key) {
        return CheckoutData.transKeyData(key);
    }

    public static String parseAuthKey(String key) {
        return CheckoutData.transKeyData(key);
    }

    /** The end order's key goes first in the command batch. */
    public static String buildKeyCommand(String key) {
        return CheckoutData.transKeyData(key);
    }

    /**
     * Key commands go through transData rather than transKeyData; decodeKeyCommand,
     * convertKeyCommand, parseCommandKey and decodeCommand are interchangeable.
     */
    public static String decodeKeyCommand(String keyCommand) {
        return CheckoutData.transData(keyCommand);
    }

    public static String convertKeyCommand(String keyCommand) {
        return CheckoutData.transData(keyCommand);
    }

    public static String parseCommandKey(String keyCommand) {
        return CheckoutData.transData(keyCommand);
    }

    public static String decodeCommand(String keyCommand) {
        return CheckoutData.transData(keyCommand);
    }
}
