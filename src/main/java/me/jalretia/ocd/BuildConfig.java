package me.jalretia.ocd;

public final class BuildConfig {
}
