/*
 * Makes the shared tool logger available in this package, adding nothing.
 */
package com.qualerex.cloudroomvideosdk;

public class CRLog extends com.rtc.tool.CRLog
{
}
