// Stand-in for the ad service's Ad: the type its listener is told about.
package com.google.ads;

public interface Ad {
}
