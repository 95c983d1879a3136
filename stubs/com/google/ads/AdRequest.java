// Stand-in for the ad service's AdRequest: asks for no targeting.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
