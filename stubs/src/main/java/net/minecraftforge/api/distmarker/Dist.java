// Stand-in for Forge's Dist: which side of the game a JVM runs.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
