/*
 * Common base for the response types: it holds one flag telling whether the data came from the
 * server, and it forces every concrete subclass to write its own toString.
 */
package com.zalvoza.com.assistant.model;

public abstract class ResponseBaseEntity {
	
	/**
	 * Starts true, so a response counts as server data until setIsLoadDateFromServer(false) is
	 * called.
	 */
	private boolean isLoadDateFromServer = true;
	
	public boolean isLoadDataFromServer(){ 
		return isLoadDateFromServer;
	}
	
	public void setIsLoadDateFromServer(boolean isServer){
		this.isLoadDateFromServer=isServer;
	}
	
	
	@Override
	public abstract String toString();

}
