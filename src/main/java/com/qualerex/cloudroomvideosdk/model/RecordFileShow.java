/*
 * Holds one record file's name, size, start time, upload state and upload percent, and orders such
 * entries by start time; the private state accessors turn the enum into its int value and back.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.Comparator;

public class RecordFileShow {

	public String fileName = "";
	public int fileSize = 0;
	public String startTime = "";
	
	public RECORD_FILE_STATE state = RECORD_FILE_STATE.RFS_NoUpload;
	public int uploadPercent = 0;	//upload record file's percent

	public RecordFileShow() {
		super();
		state = RECORD_FILE_STATE.RFS_NoUpload;
		uploadPercent = 0;
		fileSize = 0;
	}

	/**
	 * Compares startTime as plain strings, so the order is chronological only when all times share
	 * one fixed-width format.
	 */
	public static Comparator<RecordFileShow> OPERATER = new Comparator<RecordFileShow>() {
		@Override
		public int compare(RecordFileShow lhs, RecordFileShow rhs) {
			return lhs.startTime.compareTo(rhs.startTime);
		}
	};
	
	private int RecordFileShow_getState(){
		return state.value();
	}
	private void RecordFileShow_setState(int state){
		this.state = RECORD_FILE_STATE.valueOf(state);
	}
	
	public boolean equals(Object o){
		if(o instanceof RecordFileShow){
			RecordFileShow file = (RecordFileShow) o;
			return fileName.equals(file.fileName);
		}
		// Any other argument is compared with fileName directly, so a String equal to the name
		// also counts as equal.
		return fileName.equals(o);
	}
}
