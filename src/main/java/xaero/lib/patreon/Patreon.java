/*
 * Fetches a plain-text list of mod ids and versions and keeps the installed mods whose version is
 * lower. It also tracks whether that list has been shown. checkForUpdates replaces the list and
 * resets the shown flag, and a screen calls setNotified once it is displayed. needsNotification is
 * true only while the list is non-empty and not yet seen.
 */
package xaero.lib.patreon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;

import xaero.lib.XaeroLib;

/**
 * The update check. The list at the address in the system property xaero.lib.updateList has one
 * "modid version" line per mod.
 */
public class Patreon {
    private static List<OutdatedMod> outdatedMods = List.of();
    private static boolean notified;

    public static void checkForUpdates() {
        // When the property is not set, no request is made, but the list is still emptied and the
        // flag reset below.
        String address = System.getProperty("xaero.lib.updateList");
        List<OutdatedMod> found = new ArrayList<>();
        if (address != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line trims to one empty field, which fails the two-field check
                    // below.
                    String[] parts = line.trim().split("\\s+");
                    Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer(parts[0]);
                    // Lines with other than two fields, or naming a mod that is not installed,
                    // such as "absent_mod 9.0", are skipped.
                    if (parts.length != 2 || mod.isEmpty())
                        continue;
                    Version installed = mod.get().getMetadata().getVersion();
                    // Compared as versions, not as strings: 1.4.0 against 1.10.0 gives a negative
                    // result, so the mod is listed.
                    if (installed.compareTo(Version.parse(parts[1])) < 0)
                        found.add(new OutdatedMod(parts[0], installed.getFriendlyString(), parts[1]));
                }
            } catch (IOException e) {
                XaeroLib.LOGGER.error("Could not read the update list at {}: {}", address, e.toString());
                // A read failure drops the mods already found, so a partly read list is never
                // kept.
                found.clear();
            }
        }
        outdatedMods = found;
        notified = false;
        XaeroLib.LOGGER.info("Update check: {} installed mods have a newer version", found.size());
    }

    public static boolean needsNotification() {
        return !notified && !outdatedMods.isEmpty();
    }

    public static void setNotified() {
        notified = true;
    }

    public static List<OutdatedMod> getOutdatedMods() {
        return outdatedMods;
    }

    public record OutdatedMod(String id, String installed, String newest) {
    }
}
