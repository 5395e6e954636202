package net.fabricmc.loader.api;

import org.apache.maven.artifact.versioning.ComparableVersion;

/** Stand-in for the Fabric loader's mod version; versions compare through Maven's version ordering. */
public class Version implements Comparable<Version> {
    private final ComparableVersion version;

    private Version(String version) {
        this.version = new ComparableVersion(version);
    }

    public static Version parse(String version) {
        return new Version(version);
    }

    public String getFriendlyString() {
        return version.toString();
    }

    @Override
    public int compareTo(Version other) {
        return version.compareTo(other.version);
    }
}
