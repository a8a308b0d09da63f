/*
 * Serializable holder that pairs an int type code with one require entity and a list of info
 * display entries. It only stores and hands back these references through getters and setters,
 * with no checks, so each field stays at its default (0 or null) until set.
 */
package com.melronix.yr.bean;

import java.io.Serializable;
import java.util.List;

public class BYHClientManagementData implements Serializable{

	private int type;

	private BYHClientManagementRequireEntityData requireEntity;

	/**
	 * The setter stores the caller's list reference directly, so later changes to that list show
	 * up here.
	 */
	private List<BYHClientManagementInfoEntityDisplayV0sData> infoEntityDisplayVOs;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BYHClientManagementRequireEntityData getRequireEntity() {
		return requireEntity;
	}

	public void setRequireEntity(
			BYHClientManagementRequireEntityData requireEntity) {
		this.requireEntity = requireEntity;
	}

  
  	public List<BYHClientManagementInfoEntityDisplayV0sData> getInfoEntityDisplayVOs() {
		return infoEntityDisplayVOs;
	}

	public void setInfoEntityDisplayVOs(
			List<BYHClientManagementInfoEntityDisplayV0sData> infoEntityDisplayVOs) {
		this.infoEntityDisplayVOs = infoEntityDisplayVOs;
	}

}
