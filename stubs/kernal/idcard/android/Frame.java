// Stand-in for the kernal ID-card SDK's detected document frame (recognition engine, not served).
package kernal.idcard.android;

public class Frame {
}
