/* Stand-in for the ad SDK's ad frame: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

public class Frame {
}
