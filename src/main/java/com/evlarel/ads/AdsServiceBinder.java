/*
 * Binder that carries only a reference to an AdsService, through its service field.
 */
package com.evlarel.ads;

import android.os.Binder;

public final class AdsServiceBinder extends Binder {
	
	public AdsServiceBinder(AdsService service){
		super();
		this.service = service;
	}
	
	final AdsService service;
}
