/*
 * Names four relations between classes (parent, child, brother, self), each paired with a
 * one-letter code.
 */
package com.welrolio.frm.ediengine.enums;

/**
 * 类之间的关系
 */
public enum ClassRelationEnum {
    PARENT("P"),
    CHILD("C"),
    BROTHER("B"),
    SELF("S");


    private String classRelation;

    public String getClassRelation() {
        return classRelation;
    }

    /**
     * Enum constants are singletons, so this changes the code for everyone using that constant.
     */
    public void setClassRelation(String relation){
        this.classRelation =relation;
    }

    ClassRelationEnum(String classRelation) {
        this.classRelation = classRelation;
    }

}
