package com.melronix.yr.bean;

/**
 * 需求对象，只作 BYHRequireTotalData 的字段类型
 */
public class BYHRequireEntity {

    public BYHRequireEntity() {
        super();
    }
}
