/*
 * Ignores every file-transfer event (state change, progress and finish), so subclasses override
 * only the events they need.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

public class CRHttpFileMgrCallback implements QualerexHttpFileMgr.QualerexHttpFileMgrCallback
{
    @Override
    public void fileStateChanged(String longFileID, HTTP_TRANSFER_STATE state)
    {}

    @Override
    public void fileProgress(String longFileID, int cachedSize, int totalSize)
    {}

    @Override
    public void fileFinished(String longFileID, int error)
    {}
}
