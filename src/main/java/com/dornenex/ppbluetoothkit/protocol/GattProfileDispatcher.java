/*
 * Walks a discovered GATT profile and matches each service's UUID string by prefix or substring,
 * handing the matched service and characteristic UUIDs to a V4 delegate, a Torre delegate or a
 * profile filter. All three entry points test services in the same order: the custom fff0 service,
 * then battery 180f, then device information 180a, then one extra case of their own. A service
 * that matches an earlier case is not tested against later ones. The class holds no state. A null
 * callback is checked at each call rather than up front, so the loop and its logging still run
 * without one.
 */
package com.dornenex.ppbluetoothkit.protocol;

import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.model.BleGattService;
import com.dornenex.ppbase.util.Logger;
import com.norveto.ppscale.business.torre.TorreDelegate;
import com.norveto.ppscale.business.v4.V4Delegate;
import com.norveto.ppscale.device.BleGattProfileFliterInterface;

public abstract class GattProfileDispatcher {

    /**
     * A non-null delegate first gets dfuServer(null, null), and a second dfuServer call only when
     * a later service contains fe59. So it always sees at least one dfuServer call.
     */
    public static void dispatchToV4(BleGattProfile profile, V4Delegate delegate) {
        if (delegate != null) {
            delegate.dfuServer(null, null);
        }

        Logger.d(String.format("profile----------------------:\n%s", profile));

        for (BleGattService service : profile.getServices()) {
            String serviceUuid = service.getUUID().toString();
            // Within fff0 the three characteristic prefixes exclude each other, so each
            // characteristic reaches at most one delegate call: fff4 for notify, fff1 for write,
            // fff2 for the log read.
            if (serviceUuid.startsWith("0000fff0")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    if (uuid.startsWith("0000fff4") && delegate != null) {
                        delegate.targetNotify(service.getUUID(), character.getUuid());
                    }
                    if (uuid.startsWith("0000fff1") && delegate != null) {
                        delegate.targetWrite(service.getUUID(), character.getUuid());
                    }
                    if (uuid.startsWith("0000fff2") && delegate != null) {
                        delegate.targetReadLog(service.getUUID(), character.getUuid());
                    }
                }
                // Skipping the remaining checks keeps an fff0 service from ever being tested for
                // fe59 below.
                continue;
            }

            if (serviceUuid.startsWith("0000180f")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    // This is a substring match, not a prefix match, so 2a19 found anywhere in the
                    // characteristic's UUID string counts. For example, 00002a19-… matches.
                    if (uuid.contains("2a19") && delegate != null) {
                        delegate.batteryRead(service.getUUID(), character.getUuid());
                    }
                }
                continue;
            }

            if (serviceUuid.startsWith("0000180a")) {
                if (delegate != null) {
                    // The whole characteristic list is passed on, and the delegate picks what it
                    // needs from it.
                    delegate.readDeviceInfo(service.getUUID(), service.getCharacters());
                }
                continue;
            }

            // Reached only when no earlier prefix matched. Here fe59 may appear anywhere in the
            // service UUID string.
            if (serviceUuid.contains("fe59") && delegate != null) {
                delegate.dfuServer(service.getUUID(), service.getCharacters());
            }
        }
    }

    /**
     * Unlike the V4 path, this passes each characteristic's property along and logs at info level.
     * After the scan it reports a discovery failure if no fff2 characteristic was seen.
     */
    public static void dispatchToTorre(BleGattProfile profile, TorreDelegate delegate) {
        Logger.i(String.format("profile----------------------:\n%s", profile));
        // Set whether or not a delegate exists, but the failure it drives is reported only to a
        // non-null delegate.
        boolean hasF2 = false;
        for (BleGattService service : profile.getServices()) {
            String serviceUuid = service.getUUID().toString();
            if (serviceUuid.startsWith("0000fff0")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    if (uuid.startsWith("0000fff1") && delegate != null) {
                        delegate.targetF1(service.getUUID(), character.getUuid(), character.getProperty());
                    }
                    if (uuid.startsWith("0000fff2")) {
                        hasF2 = true;
                        if (delegate != null) {
                            delegate.targetF2(service.getUUID(), character.getUuid(), character.getProperty());
                        }
                    }
                    if (uuid.startsWith("0000fff3") && delegate != null) {
                        delegate.targetF3(service.getUUID(), character.getUuid(), character.getProperty());
                    }
                }
                continue;
            }

            if (serviceUuid.startsWith("0000180f")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    if (uuid.contains("2a19") && delegate != null) {
                        delegate.batteryRead(service.getUUID(), character.getUuid());
                    }
                }
                continue;
            }

            // Last case in the loop, so no continue is needed. This path has no fe59 case.
            if (serviceUuid.startsWith("0000180a")) {
                if (delegate != null) {
                    delegate.targetDeviceInfo(service.getUUID(), service.getCharacters());
                }
            }
        }

        // Example: an fff0 service holding only fff1 and fff3 still produces targetF1 and targetF3
        // calls, and then discoverServiceFail.
        if (!hasF2 && delegate != null) {
            delegate.discoverServiceFail();
        }
    }

    /**
     * Returns at once on a null profile. Compared with the V4 path it ignores fff2, and it adds
     * the f000ffc0 service, whose ffc1 and ffc2 characteristics go to the two OTA targets.
     */
    public static void dispatchToFilter(BleGattProfile profile, BleGattProfileFliterInterface filter) {
        if (profile == null) {
            return;
        }
        Logger.d(String.format("profile----------------------:\n%s", profile));

        for (BleGattService service : profile.getServices()) {
            String serviceUuid = service.getUUID().toString();
            if (serviceUuid.startsWith("0000fff0")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    if (uuid.startsWith("0000fff4") && filter != null) {
                        filter.targetNotify(service.getUUID(), character.getUuid());
                    }
                    if (uuid.startsWith("0000fff1") && filter != null) {
                        filter.targetWrite(service.getUUID(), character.getUuid());
                    }
                }
                continue;
            }

            if (serviceUuid.startsWith("0000180f")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    if (uuid.contains("2a19") && filter != null) {
                        filter.batteryRead(service.getUUID(), character.getUuid());
                    }
                }
                continue;
            }

            if (serviceUuid.startsWith("0000180a")) {
                if (filter != null) {
                    filter.targetDeviceInfo(service.getUUID(), service.getCharacters());
                }
                continue;
            }

            if (serviceUuid.startsWith("f000ffc0")) {
                for (BleGattCharacter character : service.getCharacters()) {
                    String uuid = character.getUuid().toString();
                    // Once ffc1 matches, the code moves to the next characteristic even when the
                    // filter is null, so the ffc2 test is skipped for it.
                    if (uuid.startsWith("f000ffc1")) {
                        if (filter != null) {
                            Logger.d("targetResponseOTA1 " + character.getUuid().toString());
                            filter.targetResponseOTA1(service.getUUID(), character.getUuid());
                        }
                        continue;
                    }
                    if (uuid.startsWith("f000ffc2") && filter != null) {
                        Logger.d("targetResponseOTA2 " + character.getUuid().toString());
                        filter.targetResponseOTA2(service.getUUID(), character.getUuid());
                    }
                }
            }
        }
    }
}
