/*
 * Stand-in for the ad network's request (see AdView): it carries nothing, and nothing sends it.
 */
package com.google.ads;

public class AdRequest {
}
