/*
 * Reuses the parent screen capture service unchanged under this package's name.
 */
package com.qualerex.screencapture;

public class ScreenCaptureService extends com.rtc.screencapture.ScreenCaptureService {}
