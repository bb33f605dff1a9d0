package com.lanmerix.saxXML;

/**
 * One item of fixiap_wc2.xml: the devices it is for and the counts they get back.
 */
public class FixIAP {

	private String device;
	private String num_add;
	private String slot_unlock;
	private String num_count;

	public FixIAP(String device, String num_add, String slot_unlock, String num_count) {
		this.device = device;
		this.num_add = num_add;
		this.slot_unlock = slot_unlock;
		this.num_count = num_count;
	}

	public String getDevice() {
		return device;
	}

	public String getNum_Add() {
		return num_add;
	}

	public String getSlot_Unlock() {
		return slot_unlock;
	}

	public String getNum_Count() {
		return num_count;
	}
}
