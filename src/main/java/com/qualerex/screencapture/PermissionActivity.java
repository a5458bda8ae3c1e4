/*
 * Reuses the parent permission activity unchanged under this package's name.
 */
package com.qualerex.screencapture;

public class PermissionActivity extends com.rtc.screencapture.PermissionActivity {}
