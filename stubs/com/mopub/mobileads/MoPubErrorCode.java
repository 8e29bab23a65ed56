// Stand-in for the MoPub ad SDK's error codes: the stand-in's ads never fail, so it has none.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
