/*
 * Stand-in for the ad SDK's request, which the package registries here do not serve: it carries
 * nothing, since the stand-in interstitial loads nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
