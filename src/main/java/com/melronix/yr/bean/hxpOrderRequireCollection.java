/*
 * Serializable holder that gathers a require display object, a require order entity and a user
 * object for one order. It only stores and returns these references, and each may be null until
 * set.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

public class hxpOrderRequireCollection implements Serializable{
	
	
	private requireEntityDisplayVO requirevo;
	
	private requireOrderEntity requireorderEntity;
	
	/**
	 * Not kept in step with the other two fields; any of the three can be set on its own.
	 */
	private userObject userobject;

	public requireEntityDisplayVO getRequirevo() {
		return requirevo;
	}

	public void setRequirevo(requireEntityDisplayVO requirevo) {
		this.requirevo = requirevo;
	}

	public requireOrderEntity getRequireorderEntity() {
		return requireorderEntity;
	}

	public void setRequireorderEntity(requireOrderEntity requireorderEntity) {
		this.requireorderEntity = requireorderEntity;
	}

	public userObject getUserobject() {
		return userobject;
	}

	public void setUserobject(userObject userobject) {
		this.userobject = userobject;
	}

	
	
}
