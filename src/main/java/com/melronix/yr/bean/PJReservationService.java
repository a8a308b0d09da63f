/*
 * Holds the array of asEntity shop entries together with one requireEntity. It offers an empty
 * constructor, a constructor that takes both values, and getters and setters. The array is stored
 * and returned as the same reference.
 */
package com.melronix.yr.bean;

/* 传服务预约对象bean
 * */
public class PJReservationService {

	private asEntity[] asEntity;
	
	private requireEntity requireEntity;

	public PJReservationService() {
		super();
	}

	/**
	 * A null array or a null entity is stored as is.
	 */
	public PJReservationService(com.melronix.yr.bean.asEntity[] asEntity,
			requireEntity requireEntity) {
		super();
		this.asEntity = asEntity;
		this.requireEntity = requireEntity;
	}

	public asEntity[] getAsEntity() {
		return asEntity;
	}

	public void setAsEntity(asEntity[] asEntity) {
		this.asEntity = asEntity;
	}

	public requireEntity getRequireEntity() {
		return requireEntity;
	}

	public void setRequireEntity(requireEntity requireEntity) {
		this.requireEntity = requireEntity;
	}

}
